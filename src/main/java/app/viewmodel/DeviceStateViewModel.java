/*
 * Interface for a view model that exposes connection state, the active vehicle id and a loading
 * flag as LiveData, a mutable painting holder, and factories that build DVIR signature, photo and
 * inspection-note records from ids and a DVIR id.
 */
package app.viewmodel;

import dvir.DvirInspectionNote;
import dvir.DvirPhoto2;
import dvir.DvirReportingDriverSignature;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.galdanor.eld.ui.common.architecture.ClearableLiveData;
import com.galdanor.eld.ui.common.view.painting.PaintingHolder;

public interface DeviceStateViewModel
{
  boolean isConnected();

  LiveData<Long> getActiveVehicleId();

  MutableLiveData<PaintingHolder> getCanvasState();

  DvirReportingDriverSignature createRecord(long id, String uuid, String dvirId);

  DvirPhoto2 createEntry(long id, String uuid, String dvirId);

  DvirInspectionNote createNote(String uuid, String dvirId, String value);

  ClearableLiveData<Boolean> getLoadingFlag();
}
