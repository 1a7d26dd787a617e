package app.request

import app.device.ResponseListener
import app.model.BatteryLevel
import app.model.CompleteFlashRequest
import app.model.DeviceListener
import app.model.ObservedPidList
import app.model.PidProfile
import app.model.PrepareFlashRequest
import app.model.RssiValue
import app.model.SecurityHolder
import app.model.ValueHolder
import com.galdanor.deviceapi.Method
import com.galdanor.deviceapi.entities.CompleteFlashStep
import com.galdanor.deviceapi.entities.DataDiagnosticType
import com.galdanor.deviceapi.entities.FlashType
import com.galdanor.deviceapi.entities.PrepareFlashStep
import com.galdanor.deviceapi.request.Request
import java.util.Date
import java.util.concurrent.TimeUnit

/*
 * Device requests that carry arguments or a typed answer. Each sends its values as the
 * "arguments" array of the JSON-RPC message, in the order of the constructor.
 */

/**
 * Sets the device clock (setRTC); the device accepts it before the session is ready, so it also
 * serves as the handshake.
 */
class HandshakeRequest(protocolVersion: Long, val date: Date, listener: ResponseListener<Unit>?) :
    Request<Unit>(protocolVersion, Unit::class.java, Method.SET_RTC, listener) {
    override val arguments: List<*>
        get() = listOf(TimeUnit.MILLISECONDS.toSeconds(date.time))
}

/**
 * Answered with the current signal strength.
 */
class KeepAliveRequest(protocolVersion: Long, listener: ResponseListener<RssiValue>?) :
    Request<RssiValue>(protocolVersion, RssiValue::class.java, Method.KEEP_ALIVE, listener)

class GetBatteryLevelReq(protocolVersion: Long, listener: ResponseListener<BatteryLevel>?) :
    Request<BatteryLevel>(protocolVersion, BatteryLevel::class.java, Method.GET_BATTERY_LEVEL, listener)

class SetWifiReq(protocolVersion: Long, val enabled: Int, listener: ResponseListener<SecurityHolder>?) :
    Request<SecurityHolder>(protocolVersion, SecurityHolder::class.java, Method.SET_WIFI_CONFIG, listener) {
    override val arguments: List<*>
        get() = listOf(enabled)
}

class SetCmvCompanyReq(protocolVersion: Long, val name: Long?, val contact: String?, listener: ResponseListener<Unit>?) :
    Request<Unit>(protocolVersion, Unit::class.java, Method.SET_CMV_COMPANY, listener) {
    override val arguments: List<*>
        get() = listOf(name, contact)
}

class ConvertValueReq(protocolVersion: Long, val value: Double?, listener: ResponseListener<ValueHolder>?) :
    Request<ValueHolder>(protocolVersion, ValueHolder::class.java, Method.CONVERT_VALUE, listener) {
    override val arguments: List<*>
        get() = listOf(value)
}

/**
 * Starts a CAN command; a persistent one keeps running until it is cancelled.
 */
class SendCanReq(protocolVersion: Long, val commandId: String, val persistent: Int, listener: ResponseListener<Unit>?) :
    Request<Unit>(protocolVersion, Unit::class.java, Method.START_CAN, listener) {
    override val arguments: List<*>
        get() = listOf(commandId, persistent)
}

class CancelCanReq(protocolVersion: Long, val commandId: String, listener: ResponseListener<Unit>?) :
    Request<Unit>(protocolVersion, Unit::class.java, Method.STOP_CAN, listener) {
    override val arguments: List<*>
        get() = listOf(commandId)
}

class GetPidProfileRequest(protocolVersion: Long, val pidId: Int, listener: ResponseListener<PidProfile>?) :
    Request<PidProfile>(protocolVersion, PidProfile::class.java, Method.GET_PID_PROFILE, listener) {
    override val arguments: List<*>
        get() = listOf(pidId)
}

class StartObservePidRequest(
    protocolVersion: Long,
    val pidId: Int,
    val unitType: com.galdanor.deviceapi.entities.Unit,
    listener: ResponseListener<ObservedPidList>?
) : Request<ObservedPidList>(protocolVersion, ObservedPidList::class.java, Method.START_OBSERVE_PID_VALUE, listener) {
    override val arguments: List<*>
        get() = listOf(pidId, unitType)
}

class StopObservePidRequest(protocolVersion: Long, val pidId: Int, listener: ResponseListener<ObservedPidList>?) :
    Request<ObservedPidList>(protocolVersion, ObservedPidList::class.java, Method.STOP_OBSERVE_PID_VALUE, listener) {
    override val arguments: List<*>
        get() = listOf(pidId)
}

class StartObserveDiagnosticEventsRequest(protocolVersion: Long, val type: DataDiagnosticType, listener: ResponseListener<Unit>?) :
    Request<Unit>(protocolVersion, Unit::class.java, Method.START_OBSERVE_DIAGNOSTIC_EVENTS, listener) {
    override val arguments: List<*>
        get() = listOf(type)
}

class StopObserveDiagnosticEventsRequest(protocolVersion: Long, val type: DataDiagnosticType, listener: ResponseListener<Unit>?) :
    Request<Unit>(protocolVersion, Unit::class.java, Method.STOP_OBSERVE_DIAGNOSTIC_EVENTS, listener) {
    override val arguments: List<*>
        get() = listOf(type)
}

class PrepareFlashReq(protocolVersion: Long, val step: PrepareFlashStep, listener: ResponseListener<PrepareFlashRequest>?) :
    Request<PrepareFlashRequest>(protocolVersion, PrepareFlashRequest::class.java, Method.PREPARE_FLASH, listener) {
    override val arguments: List<*>
        get() = listOf(step.step)
}

class StartFlashRequest(
    protocolVersion: Long,
    val totalSteps: Int?,
    val flashId: String?,
    val flashType: FlashType,
    listener: ResponseListener<DeviceListener>?
) : Request<DeviceListener>(protocolVersion, DeviceListener::class.java, Method.START_FLASH, listener) {
    override val arguments: List<*>
        get() = listOf(flashId, flashType.operationType, totalSteps)
}

class CompleteFlashReq(protocolVersion: Long, val step: CompleteFlashStep, listener: ResponseListener<CompleteFlashRequest>?) :
    Request<CompleteFlashRequest>(protocolVersion, CompleteFlashRequest::class.java, Method.COMPLETE_FLASH, listener) {
    override val arguments: List<*>
        get() = listOf(step.stepName)
}
