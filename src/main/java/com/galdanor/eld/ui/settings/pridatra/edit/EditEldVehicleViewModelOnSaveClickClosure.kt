/*
 * Saves the vehicle edit: it builds an updated vehicle from the original record and the form
 * fields, sends it to the server, and stores the returned certificate locally. A changed, non-null
 * photo goes through acceptLegalDocument before the update and is uploaded after it. The busy flag
 * is set on entry and cleared in finally. Cancellation is rethrown, and other errors go to errors
 * or showError.
 */
package com.galdanor.eld.ui.settings.pridatra.edit

import android.net.Uri
import app.backpress.AppLogger
import com.galdanor.common.utils.skipExceptions
import com.galdanor.serverapi.entities.ErrorType
import com.galdanor.serverapi.exceptions.ApiException
import eld.vehicle.EldVehicle
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import upload.VehiclePhotoUploader

internal class EditEldVehicleViewModelOnSaveClickClosure(
    private val initVehicleData: EldVehicle,
    private val viewModel: EditEldVehicleViewModel,
    private val driverId: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Id, company, CMV number, VIN, CVOR flag and Pridatra info come from the original
        // vehicle. Only the name, license state and photo uuid come from the form.
        val newData = EldVehicle(
            initVehicleData.id,
            initVehicleData.companyId,
            initVehicleData.fleetManagerProvidedCmvNumber,
            initVehicleData.vin,
            initVehicleData.isUsingCvor,
            viewModel.vehicleName.value,
            viewModel.licenseStatePicker.selectedItemId,
            viewModel.photo.value?.uuid,
            initVehicleData.pridatraInfo,
        )
        newData.transpondersList = viewModel.availableItems
        try {
            viewModel.applyBusy(true)
            val newPhoto = viewModel.photo.value
            var photoUpdated = false
            // Clearing the photo (null) skips acceptLegalDocument, and an unchanged photo is
            // treated the same way.
            if (newPhoto != initVehicleData.photo && newPhoto != null) {
                viewModel.eldServer.fileApi.acceptLegalDocument(driverId, newPhoto)
                photoUpdated = true
            }
            // An unchanged photo keeps the instance already stored on the vehicle
            newData.photo = if (newPhoto == null || photoUpdated) newPhoto else initVehicleData.photo
            // The certificate returned by the server is cached instead of newData, and its photo
            // link is the upload target below.
            val certificate = viewModel.eldServer.certificateApi.updateCertificate(driverId, newData)
            viewModel.vehicleRepository.certificateDao().saveCertificate(certificate)
            if (photoUpdated) {
                // The local path is the path part of the new photo's link URI, or an empty string.
                // The call blocks until the upload finishes, and the !! expects the server to
                // return a photo whenever one was sent.
                VehiclePhotoUploader.doUpload(Uri.parse(newPhoto?.link).path ?: "", certificate.photo!!.link).blockingAwait()
            }
            // This is reached only after every step above succeeded.
            viewModel.exitEvent.value = true
        } catch (ex: Throwable) {
            // Rethrowing lets coroutine cancellation propagate instead of being shown as an error.
            if (ex is CancellationException) {
                throw ex
            }
            AppLogger.getLogger().e("EditEldVehicleViewModel", ex)
            // A missing vehicle asks the Pridatra manager to refresh the driver's vehicle, and
            // any failure of that refresh is swallowed so the original error is still published.
            if (ex is ApiException && ex.errorInfo?.errorType == ErrorType.VEHICLE_NOT_FOUND) {
                skipExceptions("EditEldVehicleViewModel") {
                    viewModel.pridatraManager.requestVehicleUpdate(viewModel.driverManager.getCurrentDriver()!!)
                }
                viewModel.errors.value = ex
            } else {
                viewModel.showError(ex)
            }
        } finally {
            viewModel.applyBusy(false)
        }
    }
}
