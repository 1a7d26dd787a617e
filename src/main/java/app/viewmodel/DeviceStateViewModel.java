package app.viewmodel;

import dvir.DvirInspectionNote;
import dvir.DvirPhoto2;
import dvir.DvirReportingDriverSignature;

import androidx.lifecycle.B_2;
import androidx.lifecycle.y_2;

import com.galdanor.eld.ui.common.architecture.ClearableLiveData;
import com.galdanor.eld.ui.common.view.painting.PaintingHolder;

/**
 * View model for connection state, the active vehicle, canvas painting and creation of report
 * records.
 */
public interface DeviceStateViewModel
{
  boolean isConnected();

  y_2<Long> getActiveVehicleId();

  B_2<PaintingHolder> getCanvasState();

  /**
   * The three create methods build records from ids and the given dvirId.
   */
  DvirReportingDriverSignature createRecord(long id, String uuid, String dvirId);

  DvirPhoto2 createEntry(long id, String uuid, String dvirId);

  DvirInspectionNote createNote(String uuid, String dvirId, String value);

  /**
   * Clearable live flag for loading state.
   */
  ClearableLiveData<Boolean> getLoadingFlag();
}
