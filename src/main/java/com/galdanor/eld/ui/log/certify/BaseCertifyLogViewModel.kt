package com.galdanor.eld.ui.log.certify

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.eld.model.Log2
import app.mapping.EventRecordBuilder
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.LogId
import com.galdanor.eld.state.datasync.EventWriter
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.view.painting.PaintingHolder
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import logging.Logger
import time.Clock
import utils.ImagePaths
import java.io.File
import java.util.concurrent.CancellationException

/**
 * Certifies a driver's logs with the driver's signature: the signature is saved as an image, a
 * certification event is written for each log and the logs are marked certified, then the logs,
 * events and signature are sent to the server.
 */
open class BaseCertifyLogViewModel(logIds: List<LogId>, private val imageDirPath: String) : BaseViewModel() {

    /**
     * When a log was certified, shown in the log's home terminal time zone.
     */
    data class CertifiedDate(val timestamp: Long, val timeZone: Long)

    private val components = AppComponents.getInstance()
    private val database = components.database
    private val disposables = CompositeDisposable()
    private var logIds: List<LogId> = logIds
    private var logs: List<Log2> = emptyList()

    val backAllowed = MutableLiveData<Boolean>()
    val signatureState = MutableLiveData(false)
    val signaturePainting = MutableLiveData<PaintingHolder?>(PaintingHolder())
    val clearSignature = ClearableLiveData<Boolean>()
    val certifiedDate = MutableLiveData<CertifiedDate>()
    val certified = MutableLiveData<Boolean>()
    val signatureChanged = ClearableLiveData<Boolean>()
    val signatureRequired = ClearableLiveData<Boolean>()
    val signingStatus = ClearableLiveData<Boolean>()
    val certifyStatus = ClearableLiveData<Boolean>()
    val closeEvent = MutableLiveData<Boolean?>()

    protected fun setLogIds(logIds: List<LogId>) {
        this.logIds = logIds
    }

    protected fun disposables(): CompositeDisposable = disposables

    /**
     * Back stays blocked while logs wait to be signed; the user is told so.
     */
    fun setBackAllowed(allowed: Boolean) {
        backAllowed.value = allowed
        if (!allowed) {
            signingStatus.value = true
        }
    }

    fun loadLogs() {
        viewModelScope.launch {
            try {
                logs = logIds.mapNotNull { id ->
                    database.ecmDao().findStatusRecord(id.driverId, id.ownerId, id.logDate)
                }
                val all = logs.isNotEmpty() && logs.all { it.isCertified }
                certified.value = all
                // Certified on: the time of the last log's latest certification event.
                val certification = if (all) database.eventDao().observeEvents(logs.last().id).first().lastOrNull() else null
                if (certification != null) {
                    certifiedDate.value = CertifiedDate(certification.timestamp, logs.last().terminalTimeZoneId)
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Logger.error(TAG, e)
                showError(e)
            }
        }
    }

    /**
     * Asks the view for the drawn signature, which comes back through saveSignature.
     */
    fun confirmSignature() {
        signatureChanged.value = true
    }

    fun requestSignature() {
        clearSignature.value = true
        signatureState.value = false
    }

    fun saveSignature(bitmap: Bitmap) {
        signatureChanged.clear()
        val path = ImagePaths.saveBitmap(imageDirPath, bitmap, "signature_${Clock.now()}.png")
        if (path == null) {
            showError(IllegalStateException("The signature could not be saved"))
            return
        }
        signatureState.value = true
        certify(File(path))
    }

    private fun certify(signature: File) {
        val driver = components.driverManager.getCurrentDriver() ?: return
        val eldState = components.eldState
        viewModelScope.launch {
            setLoading(true)
            try {
                val events = logs.map { log ->
                    EventRecordBuilder(
                        eldState, components.autoAgentController, components.connectedVehicleInfoProvider,
                        components.driverManager, EventType.CERTIFICATION,
                        ((log.certificationVersion ?: 0L) + 1).coerceAtMost(9).toInt(), EventOrigin.DRIVER, driver
                    ).setCertifiedLogId(log.id).setCertificationVersion((log.certificationVersion ?: 0L) + 1).build()
                }
                EventWriter.createRealtimeCertificationEventsSuspend(database, events, eldState, driver.infoId)
                logs.forEach { log ->
                    database.ecmDao().setStatusFlag(log.driverId, log.companyId, log.id, true)
                }
                components.eldServer.eventApi.syncEvents(
                    driver.infoId, signature.path, logs.map { it.id }, eldState.company.id ?: 0L,
                    events.map { it.uuid }
                ).await()
                certified.value = true
                certifiedDate.value = CertifiedDate(Clock.now(), eldState.company.terminalTimeZoneId)
                closeEvent.value = true
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Logger.error(TAG, e)
                showError(e)
            } finally {
                setLoading(false)
            }
        }
    }

    override fun onCleared() {
        disposables.dispose()
    }

    companion object {
        private const val TAG = "CertifyLogViewModel"
    }
}
