/*
 * Backs the mechanic signature step of a DVIR inspection. It exposes fields and live data from the
 * shared InspectionFormState, checks them in isReadyToSign, and builds photo, signature and note
 * records from them. isReadyToSign must run first: createPhotoRecord and
 * createCorrectiveActionRecord return null until it has set signatureReady to true. It also writes
 * the chosen corrective action into the shared form state, which createCorrectiveActionRecord
 * later reads. createInspectionRecord depends only on the notes field.
 */
package dvir.mechanic

import com.galdanor.eld.repository.entity.dvir.DvirCorrectiveAction
import com.galdanor.eld.repository.entity.dvir.DvirRole
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.EventChangeChecker
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.common.view.painting.PaintingHolder
import com.galdanor.eld.ui.common.view.painting.saveSignatureTo
import com.galdanor.eld.ui.dvir.base.InspectionFormState
import com.galdanor.eld.ui.dvir.modify.signature.mechanic.DvirCorrectiveActionUiData
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dvir.DvirInspectionNote
import dvir.DvirMechanicSignature2
import dvir.DvirPhoto2
import java.io.File
import java.util.UUID
import time.Clock
import utils.ImagePaths

class MechanicSignatureInteractor(inspectionData: InspectionFormState) :
    MechanicSignatureStore {

    override fun getSignatureError() = signatureError
    override fun getSignatureEnabled(): MutableLiveData<Boolean> = signatureEnabled
    override fun getCorrectiveActions() = correctiveActions
    override fun getTimestampLiveData(): LiveData<Long> = inspectionData.vehicleState.getSelectedTime()
    override fun getMechanicNotesField(): FormField = inspectionData.optionalField

    override fun getMechanicNameField(): FormField = inspectionData.textField
    override fun getPhotoLiveData(): MutableLiveData<PaintingHolder> = inspectionData.signature

    /**
     * The sub-path starts with the platform separator and is joined to the image directory both
     * when saving and when building the stored link.
     */
    private val signatureDir = File.separator + "mech_sign"

    private val inspectionData: InspectionFormState = inspectionData
    /**
     * The checker is seeded with every DvirCorrectiveActionUiData value; the user's selection
     * decides which domain action results.
     */
    private val correctiveActions: EventChangeChecker<DvirCorrectiveActionUiData> = EventChangeChecker<DvirCorrectiveActionUiData>().apply { setItems(DvirCorrectiveActionUiData.values().toList()) }

    private val signatureError = ClearableLiveData<Boolean>()
    private val signatureEnabled: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Caches the result of the last isReadyToSign call; the record builders check it instead of
     * validating again.
     */
    private var signatureReady = false
    override fun isReadyToSign(): Boolean {
        val dvirCorrectiveAction: DvirCorrectiveAction?
        val painting: PaintingHolder? = inspectionData.signature.value
        // A painting that reports itself empty raises the error flag and clears readiness. This
        // makes the later record builders return null.
        if (painting?.isEmpty() == true) {
            getSignatureError().value = true
            signatureReady = false
            return false
        }
        val data = correctiveActions.getSelected().value
        // CORRECTED and UNNECESSARY map to their domain values. Any other value, including no
        // selection, gives null.
        data.let { selected ->
            when (selected) {
                DvirCorrectiveActionUiData.CORRECTED -> dvirCorrectiveAction = DvirCorrectiveAction.CORRECTED
                DvirCorrectiveActionUiData.UNNECESSARY -> dvirCorrectiveAction = DvirCorrectiveAction.UNNECESSARY
                else -> dvirCorrectiveAction = null
            }
        }
        // Stored on the shared form state so that createCorrectiveActionRecord can read it later.
        inspectionData.correctiveAction = dvirCorrectiveAction
        // flag a missing corrective action
        if (inspectionData.correctiveAction == null) {
            // Set while no corrective action is selected; cleared once a valid one is chosen.
            signatureEnabled.value = true
        } else {
            signatureEnabled.value = false
        }
        // ready when both fields are filled and no corrective action is missing
        signatureReady = getMechanicNameField().isFilled()
                && getMechanicNotesField().isFilled()
                && signatureEnabled.value != true
        // For example, with name and notes filled and CORRECTED chosen, signatureEnabled is false
        // and the result is true. With no action chosen, the result is false whatever the fields
        // hold.
        return signatureReady
    }

    override fun createPhotoRecord(photoUuid: String, imageDirPath: String): DvirPhoto2? {
        if (signatureReady) {
            val holder: PaintingHolder? = getPhotoLiveData().value
            // The record exists only if a holder is present and saving reports success; otherwise
            // null is returned.
            if (holder != null && holder.saveSignatureTo(imageDirPath, signatureDir)) {
                val localLink = ImagePaths.buildPath(imageDirPath, signatureDir)
                // Stamped with the current time from Clock.
                return DvirPhoto2(photoUuid, localLink, Clock.now(), null)
            } else {
                return null
            }
        }
        return null
    }

    override fun createCorrectiveActionRecord(dvirMechanicPhotoUuid: String): DvirMechanicSignature2? {
        if (signatureReady) {
            return DvirMechanicSignature2(
                getMechanicNameField().getText(),
                inspectionData.correctiveAction!!,
                Clock.now(),
                dvirMechanicPhotoUuid
            )
        }
        return null
    }

    override fun createInspectionRecord(inspectionId: String): DvirInspectionNote? {
        val notes = getMechanicNotesField().getText()
        // The note is produced only when mechanic notes were entered; empty notes give null.
        if (notes.isNotEmpty()) {
            // Each call creates a new random id, so repeated calls give separate notes. The role
            // is always MOBILE_MECHANIC.
            return DvirInspectionNote(
                UUID.randomUUID().toString(),
                inspectionId,
                getMechanicNameField().getText(),
                DvirRole.MOBILE_MECHANIC,
                Clock.now(),
                notes
            )
        } else {
            return null
        }
    }
}
