package dvir.mechanic;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.galdanor.eld.ui.common.architecture.ClearableLiveData;
import com.galdanor.eld.ui.common.architecture.EventChangeChecker;
import com.galdanor.eld.ui.common.architecture.FormField;
import com.galdanor.eld.ui.common.view.painting.PaintingHolder;
import com.galdanor.eld.ui.dvir.modify.signature.mechanic.DvirCorrectiveActionUiData;

import dvir.DvirInspectionNote;
import dvir.DvirMechanicSignature2;
import dvir.DvirPhoto2;

/**
 * The mechanic's signature of an inspection: the drawing, the corrective action, the name and the
 * note, and the records built from them once they are complete.
 */
public interface MechanicSignatureStore {

  /**
   * Set when the drawing is empty.
   */
  ClearableLiveData<Boolean> getSignatureError();

  /**
   * Set when no corrective action is chosen.
   */
  MutableLiveData<Boolean> getSignatureEnabled();

  EventChangeChecker<DvirCorrectiveActionUiData> getCorrectiveActions();

  LiveData<Long> getTimestampLiveData();

  FormField getMechanicNotesField();

  FormField getMechanicNameField();

  MutableLiveData<PaintingHolder> getPhotoLiveData();

  boolean isReadyToSign();

  DvirPhoto2 createPhotoRecord(String photoUuid, String imageDirPath);

  DvirMechanicSignature2 createCorrectiveActionRecord(String dvirMechanicPhotoUuid);

  DvirInspectionNote createInspectionRecord(String inspectionId);
}
