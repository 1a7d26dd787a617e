/*
 * Turns callback-based device commands into RxJava Single and Completable requests. Each public
 * member first checks the wrapped DeviceApi: if it is null, the member returns an already-failed
 * stream carrying DeviceNotConnectedException. Otherwise it returns a lazy stream whose source, on
 * each subscription, builds a ResponseCallback or CommandCallback around the emitter, creates the
 * matching command with the device's session and hands it to execute. The callback finishes the
 * stream when the device answers. Nothing is cached, so every subscription sends a fresh command.
 */
package app.device

import app.mapper.RssiResponseMapper
import app.model.DeviceListener
import app.model.DtcList
import app.model.DtcVersionHolder
import app.model.EventList2
import app.model.ItemList
import app.model.RssiResponse
import app.model.ValidatorGroup
import app.model.Device
import com.galdanor.deviceapi.DeviceNotConnectedException
import com.galdanor.deviceapi.ResponseFormatException
import com.galdanor.deviceapi.entities.DataDiagnosticType
import com.galdanor.deviceapi.entities.FlashType
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import app.command.ReadRssiCommand
import app.command.ReadVehicleInfoCommand
import app.command.ReadPowerDiagnosticsCommand
import app.command.ReadDataSyncDiagnosticsCommand
import app.command.ReadEngineInfoCommand
import app.command.ReadSleepModeCommand
import app.command.ReadPowerRssiCommand
import app.command.StartFirmwareFlashCommand
import app.command.StartDiagnosticsCommand
import app.command.ClearDiagnosticsCommand
import app.command.ReadDtcCommand
import app.command.ClearDtcsCommand
import app.command.ReadDataSyncStatusCommand
import app.command.ReadPowerStatusCommand

/**
 * Wrapper for device requests.
 */
class DeviceRequests(private val device: DeviceApi?) {

    /**
     * Single.create defers the source until subscription. The null test runs once, when the
     * request is built, and because device is a val, the later !! in the subscribe helpers cannot
     * fail for a stream made here.
     */
    private fun <T> wrapRequest(source: SingleOnSubscribe<T>): Single<T> {
        return if (null != device)
            Single.create(source)
        else
            Single.error(DeviceNotConnectedException())
    }

    /**
     * Completable counterpart of wrapRequest, used for commands that report only success or
     * failure.
     */
    private fun wrapCompletable(source: CompletableOnSubscribe): Completable {
        return if (null != device)
            Completable.create(source)
        else
            Completable.error(DeviceNotConnectedException())
    }

    /**
     * Built by hand rather than through wrapRequest so the response can pass through
     * RssiResponseMapper before the subscriber sees it. An exception thrown inside map becomes an
     * onError on the returned Single.
     */
    fun readRssi(): Single<RssiResponse> {
        return if (null != device)
            Single.create { emitter: SingleEmitter<RssiResponse> -> subscribeRssi(this, emitter) }.map { response: RssiResponse ->
                convertRssi(
                    response
                )
            }
        else
            Single.error(DeviceNotConnectedException())
    }

    fun readVehicleInfo(): Single<DtcVersionHolder> {
        return wrapRequest { emitter: SingleEmitter<DtcVersionHolder> -> subscribeVehicleInfo(this, emitter) }
    }

    /**
     * This is a getter, not a stored value: each read returns a new Single, and a command is sent
     * only when that Single is subscribed.
     */
    val powerDiagnostics: Single<EventList2>
        get() = wrapRequest { emitter: SingleEmitter<EventList2> ->
            subscribePowerDiagnostics(
                this, emitter
            )
        }

    val dataSyncDiagnostics: Single<EventList2>
        get() = wrapRequest { emitter: SingleEmitter<EventList2> ->
            subscribeDataSyncDiagnostics(
                this, emitter
            )
        }

    fun readEngineInfo(): Single<ValidatorGroup> {
        return wrapRequest { emitter: SingleEmitter<ValidatorGroup> -> subscribeEngineInfo(this, emitter) }
    }

    val sleepMode: Single<ItemList>
        get() = wrapRequest { emitter: SingleEmitter<ItemList> -> subscribeSleepMode(this, emitter) }

    /**
     * Same shape as readRssi but sends ReadPowerRssiCommand, and the same mapper is applied to its
     * response.
     */
    fun readPowerRssi(): Single<RssiResponse> {
        return if (null != device)
            Single.create { emitter: SingleEmitter<RssiResponse> ->
                subscribePowerRssi(
                    this, emitter
                )
            }.map { response: RssiResponse ->
                convertPowerRssi(
                    response
                )
            }
        else
            Single.error(DeviceNotConnectedException())
    }

    /**
     * The flash type is always FIRMWARE here. The filename and id are passed to
     * StartFirmwareFlashCommand as given, and the Single succeeds with the DeviceListener the
     * command returns.
     */
    fun startFirmwareFlash(
        filename: String,
        id: String
    ): Single<DeviceListener> {
        return wrapRequest { emitter: SingleEmitter<DeviceListener> ->
            subscribeFirmwareFlash(
                this,
                filename,
                id,
                emitter
            )
        }
    }

    /**
     * Both this and powerDiagnostic send StartDiagnosticsCommand; they differ only in the
     * DataDiagnosticType passed, DATA_SYNC here and POWER below.
     */
    val dataSyncDiagnostic: Completable
        get() = wrapCompletable { emitter: CompletableEmitter -> subscribeDataSyncStart(this, emitter) }

    val powerDiagnostic: Completable
        get() = wrapCompletable { emitter: CompletableEmitter -> subscribePowerStart(this, emitter) }

    val clearDiagnostics: Completable
        get() = wrapCompletable { emitter: CompletableEmitter ->
            subscribeClearDiagnostics(
                this,
                emitter
            )
        }

    /**
     * The given Device is forwarded to ReadDtcCommand between the session and the callback, and
     * the result arrives as a DtcList.
     */
    fun readDtc(dtcDefinition: Device): Single<DtcList> {
        return wrapRequest { emitter: SingleEmitter<DtcList> ->
            subscribeReadDtc(
                this,
                dtcDefinition,
                emitter
            )
        }
    }

    /**
     * Completes once the command reports success; no payload reaches the subscriber.
     */
    val clearDtcs: Completable
        get() = wrapCompletable { emitter: CompletableEmitter -> subscribeClearDtcs(this, emitter) }

    /**
     * Sends ReadDataSyncStatusCommand and signals only completion or error; no status value is
     * passed to the subscriber.
     */
    val startDataSyncStatus: Completable
        get() = wrapCompletable { emitter: CompletableEmitter ->
            subscribeDataSyncStatus(
                this,
                emitter
            )
        }

    /**
     * Same as startDataSyncStatus but with ReadPowerStatusCommand.
     */
    val powerStatus: Completable
        get() = wrapCompletable { emitter: CompletableEmitter -> subscribePowerStatus(this, emitter) }

    /**
     * Adapts a ResponseListener callback to a SingleEmitter. A non-null response succeeds the
     * Single, and a null one becomes a ResponseFormatException error, because a Single cannot emit
     * null.
     */
    private class ResponseCallback<T> internal constructor(private val emitter: SingleEmitter<T>) :
        ResponseListener<T>() {
        public override fun onResult(response: T) {
            if (response != null) {
                emitter.onSuccess(response)
            } else {
                onError(ResponseFormatException("Received null response"))
            }
        }

        /**
         * tryOnError drops the error instead of sending it to RxJavaPlugins' global handler when
         * the Single has already finished or been disposed, for example an error arriving after
         * onSuccess.
         */
        override fun onError(throwable: Throwable) {
            emitter.tryOnError(throwable)
        }
    }

    /**
     * Completable version of ResponseCallback: the Unit payload is ignored, and only completion or
     * failure is signalled.
     */
    private class CommandCallback internal constructor(private val emitter: CompletableEmitter) :
        ResponseListener<Unit>() {
        override fun onResult(response: Unit) {
            emitter.onComplete()
        }

        /**
         * This is a plain onError, so an error arriving after disposal goes to RxJavaPlugins'
         * global error handler rather than being dropped.
         */
        override fun onError(throwable: Throwable) {
            emitter.onError(throwable)
        }
    }

    companion object {
        /**
         * Each subscribe helper makes a new callback for the emitter it is given, so two
         * subscriptions never share one; the !! relies on the null check in the calling member.
         */
        private fun subscribeRssi(
            requests: DeviceRequests,
            emitter: SingleEmitter<RssiResponse>
        ) {
            val callback = ResponseCallback(emitter)
            requests.device!!.execute(ReadRssiCommand(requests.device.session, callback))
        }

        /**
         * Maps one RssiResponse to another through RssiResponseMapper; within this class only
         * readRssi calls it.
         */
        private fun convertRssi(response: RssiResponse): RssiResponse {
            return RssiResponseMapper.apply(response)
        }

        private fun subscribeVehicleInfo(
            requests: DeviceRequests,
            emitter: SingleEmitter<DtcVersionHolder>
        ) {
            val callback = ResponseCallback(emitter)
            requests.device!!.execute(ReadVehicleInfoCommand(requests.device.session, callback))
        }

        private fun subscribePowerDiagnostics(
            requests: DeviceRequests,
            emitter: SingleEmitter<EventList2>
        ) {
            val callback = ResponseCallback(emitter)
            requests.device!!.execute(ReadPowerDiagnosticsCommand(requests.device.session, callback))
        }

        private fun subscribeDataSyncDiagnostics(
            requests: DeviceRequests,
            emitter: SingleEmitter<EventList2>
        ) {
            val callback = ResponseCallback(emitter)
            requests.device!!.execute(ReadDataSyncDiagnosticsCommand(requests.device.session, callback))
        }

        /**
         * Same pattern as the other reads, with the callback built inline inside the command.
         */
        private fun subscribeEngineInfo(
            requests: DeviceRequests,
            emitter: SingleEmitter<ValidatorGroup>
        ) {
            requests.device!!.execute(
                ReadEngineInfoCommand(
                    requests.device.session,
                    ResponseCallback(emitter)
                )
            )
        }

        private fun subscribeSleepMode(
            requests: DeviceRequests,
            emitter: SingleEmitter<ItemList>
        ) {
            val callback = ResponseCallback(emitter)
            requests.device!!.execute(ReadSleepModeCommand(requests.device.session, callback))
        }

        private fun subscribePowerRssi(
            requests: DeviceRequests,
            emitter: SingleEmitter<RssiResponse>
        ) {
            val callback = ResponseCallback(emitter)
            requests.device!!.execute(ReadPowerRssiCommand(requests.device.session, callback))
        }

        /**
         * Applies the same mapper as convertRssi, so plain and power RSSI readings are converted
         * identically.
         */
        private fun convertPowerRssi(response: RssiResponse): RssiResponse {
            return RssiResponseMapper.apply(response)
        }

        /**
         * The only helper that passes extra arguments: filename, id and the fixed FIRMWARE type
         * are placed between the session and the callback.
         */
        private fun subscribeFirmwareFlash(
            requests: DeviceRequests,
            filename: String,
            id: String,
            emitter: SingleEmitter<DeviceListener>
        ) {
            val callback = ResponseCallback(emitter)
            requests.device!!.execute(
                StartFirmwareFlashCommand(
                    requests.device.session, filename, id, FlashType.FIRMWARE, callback
                )
            )
        }

        /**
         * DATA_SYNC selects which diagnostic the device starts; subscribePowerStart is the POWER
         * variant of the same command.
         */
        private fun subscribeDataSyncStart(
            requests: DeviceRequests,
            emitter: CompletableEmitter
        ) {
            val callback = CommandCallback(emitter)
            requests.device!!.execute(
                StartDiagnosticsCommand(
                    requests.device.session,
                    DataDiagnosticType.DATA_SYNC,
                    callback
                )
            )
        }

        private fun subscribePowerStart(
            requests: DeviceRequests,
            emitter: CompletableEmitter
        ) {
            val callback = CommandCallback(emitter)
            requests.device!!.execute(
                StartDiagnosticsCommand(
                    requests.device.session,
                    DataDiagnosticType.POWER,
                    callback
                )
            )
        }

        /**
         * Clearing diagnostics takes no arguments beyond the session; success or failure reaches
         * the Completable through CommandCallback.
         */
        private fun subscribeClearDiagnostics(
            requests: DeviceRequests,
            emitter: CompletableEmitter
        ) {
            val callback = CommandCallback(emitter)
            requests.device!!.execute(
                ClearDiagnosticsCommand(
                    requests.device.session,
                    callback
                )
            )
        }

        private fun subscribeReadDtc(
            requests: DeviceRequests,
            dtcDefinition: Device,
            emitter: SingleEmitter<DtcList>
        ) {
            val callback = ResponseCallback(emitter)
            requests.device!!.execute(
                ReadDtcCommand(
                    requests.device.session,
                    dtcDefinition,
                    callback
                )
            )
        }

        /**
         * Like the other Completable helpers, the outcome of ClearDtcsCommand is reduced to
         * completion or error.
         */
        private fun subscribeClearDtcs(
            requests: DeviceRequests,
            emitter: CompletableEmitter
        ) {
            val callback = CommandCallback(emitter)
            requests.device!!.execute(ClearDtcsCommand(requests.device.session, callback))
        }

        private fun subscribeDataSyncStatus(
            requests: DeviceRequests,
            emitter: CompletableEmitter
        ) {
            val callback = CommandCallback(emitter)
            requests.device!!.execute(
                ReadDataSyncStatusCommand(
                    requests.device.session,
                    callback
                )
            )
        }

        /**
         * As in subscribeDataSyncStatus, any status the command reports is not forwarded;
         * CommandCallback only completes the stream or fails it.
         */
        private fun subscribePowerStatus(
            requests: DeviceRequests,
            emitter: CompletableEmitter
        ) {
            val callback = CommandCallback(emitter)
            requests.device!!.execute(
                ReadPowerStatusCommand(
                    requests.device.session,
                    callback
                )
            )
        }
    }
}
