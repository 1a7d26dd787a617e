package driversignature

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.viewmodel.DeviceStateViewModel
import com.galdanor.eld.repository.entity.dvir.DvirRole
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.view.painting.PaintingHolder
import com.galdanor.eld.ui.common.view.painting.saveSignatureTo
import com.galdanor.eld.ui.dvir.base.InspectionFormState
import dvir.DvirInspectionNote
import dvir.DvirPhoto2
import dvir.DvirReportingDriverSignature
import java.io.File
import java.util.UUID
import time.Clock
import utils.ImagePaths

/**
 * The reporting driver's signature of a new inspection: the drawing and the records built from
 * it when the inspection is saved.
 */
class DeviceStateViewModelImpl(private val inspectionData: InspectionFormState) : DeviceStateViewModel {

    private val missingSignature = ClearableLiveData<Boolean>()

    init {
        inspectionData.pendingSignature.value = PaintingHolder()
    }

    /**
     * True when the driver has drawn a signature; otherwise the missing-signature message is
     * raised.
     */
    override fun isConnected(): Boolean {
        val signed = inspectionData.pendingSignature.value?.isEmpty() == false
        if (!signed) {
            missingSignature.value = true
        }
        return signed
    }

    override fun getActiveVehicleId(): LiveData<Long> = inspectionData.vehicleState.getSelectedTime()

    override fun getCanvasState(): MutableLiveData<PaintingHolder> = inspectionData.pendingSignature

    /**
     * The signature of the driver with the given id and name, pointing at the photo photoId.
     */
    override fun createRecord(id: Long, uuid: String, dvirId: String): DvirReportingDriverSignature =
        DvirReportingDriverSignature(id, uuid, Clock.now(), dvirId)

    /**
     * Saves the drawing into the directory dvirId and returns its photo record, named uuid; null
     * when it could not be saved.
     */
    override fun createEntry(id: Long, uuid: String, dvirId: String): DvirPhoto2? {
        val holder = inspectionData.pendingSignature.value ?: return null
        if (!holder.saveSignatureTo(dvirId, SIGNATURE_FILE)) {
            return null
        }
        return DvirPhoto2(uuid, ImagePaths.buildPath(dvirId, SIGNATURE_FILE), Clock.now(), null)
    }

    /**
     * The driver's note on inspection uuid, written by dvirId; null when value is empty.
     */
    override fun createNote(uuid: String, dvirId: String, value: String): DvirInspectionNote? =
        if (value.isEmpty()) null else DvirInspectionNote(UUID.randomUUID().toString(), uuid, dvirId, DvirRole.DRIVER, Clock.now(), value)

    override fun getLoadingFlag(): ClearableLiveData<Boolean> = missingSignature

    companion object {
        private val SIGNATURE_FILE = File.separator + "driver_sign"
    }
}
