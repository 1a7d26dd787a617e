/*
 * Sends the bypass request form. It builds a vehicle record from the form fields and the original
 * vehicle, sends a changed photo, posts the update, and saves the returned certificate. Success is
 * signalled through warningEvent, and the loading flag covers the whole exchange. When the API
 * reports an existing bypass request or subscription, it refreshes the vehicle instead of showing
 * an error.
 */
package com.galdanor.eld.ui.settings.pridatra.bypass

import android.net.Uri
import com.galdanor.serverapi.entities.ErrorType
import com.galdanor.serverapi.exceptions.ApiException
import app.eld.model.DriverInCompanyWithInfo as Driver
import app.backpress.AppLogger
import upload.VehiclePhotoUploader
import eld.vehicle.EldVehicle
import java.util.concurrent.CancellationException

private const val TAG = "SendBypassRequestViewModel"

internal suspend fun SendBypassRequestViewModel.onSendClick(
    initVehicleData: EldVehicle,
    driverId: Long,
    driver: Driver
) {
    // The CVOR flag is true only when the CVOR picker's selected id is 2. The photo uuid comes
    // from the currently picked photo.
    val vehicleData = EldVehicle(
        initVehicleData.id, initVehicleData.companyId,
        normalizeInput(unitNumberField.value),
        initVehicleData.vin, (cvorPicker.selectedItemId == 2L),
        plateField.value, licenseStatePicker.selectedItemId, photoLiveData.value?.uuid,
        initVehicleData.pridatraInfo
    )
    vehicleData.transpondersList = transponderItems
    try {
        applyLoadingFlag(true)
        val vehiclePhoto = photoLiveData.value
        // For example, an unchanged photo gives false, and a removed photo (null) also gives
        // false.
        val needUpload = vehiclePhoto != initVehicleData.photo && vehiclePhoto != null
        if (needUpload) {
            eldServer.fileApi.acceptLegalDocument(driverId, vehiclePhoto!!)
        }
        // This keeps the new photo when it is sent, null when it was cleared, and otherwise the
        // original photo object.
        vehicleData.photo = if (needUpload || vehiclePhoto == null) vehiclePhoto else initVehicleData.photo
        val response = eldServer.hosApi.updateHosRecords(
            driverId, selectedVehicleIds, vehicleData
        )
        // The certificate is saved before the photo upload, so a failed upload still leaves the
        // server response stored and goes to the Throwable handler.
        dataRepository.certificateDao().saveCertificate(response)
        if (needUpload) {
            // The path part of the picked photo's link URI, or an empty string if it has none, is
            // uploaded to the link in the server's response. blockingAwait blocks the calling
            // thread until the upload ends.
            val localPath = Uri.parse(vehiclePhoto?.link).path ?: ""
            VehiclePhotoUploader.doUpload(localPath, response.photo!!.link).blockingAwait()
        }
        warningEvent.value = true
    } catch (e: ApiException) {
        AppLogger.getInstance().e(TAG, e)
        val errorType = e.errorInfo?.errorType
        // A bypass request or subscription already exists for the vehicle: refresh its data
        if (errorType == ErrorType.BYPASS_REQUEST_IN_PROCESS ||
            errorType == ErrorType.VEHICLE_HAS_SUBSCRIPTION) {
            try {
                pridatraManager.updateVehicle(driver)
                warningEvent.value = true
            } catch (e: Exception) {
                AppLogger.getInstance().e(TAG, e)
                showError(e)
            }
        } else {
            showError(e)
        }
    } catch (e: Throwable) {
        // Rethrowing lets coroutine cancellation propagate instead of being shown as an error.
        if (e is CancellationException) throw e
        AppLogger.getInstance().e(TAG, e)
        showError(e)
    } finally {
        applyLoadingFlag(false)
    }
}
