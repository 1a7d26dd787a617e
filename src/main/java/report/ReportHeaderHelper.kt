package report

import android.os.Build
import com.galdanor.eld.state.EldState

/**
 * The device facts a log report is sent with.
 */
object ReportHeaderHelper {

    class ReportHeader(val deviceName: String, val deviceModel: String, val osVersion: String)

    /**
     * What the report header is built from: the app state, whether a device is connected, the
     * connected vehicle, whether the report is for an inspection, and the driver's session.
     */
    class HeaderSource(
        val eldState: EldState,
        val autoAgentEnabled: Boolean,
        val vin: String?,
        val forInspection: Boolean,
        val driverSession: Any?,
    )

    fun collect(
        eldState: EldState,
        autoAgentEnabled: Boolean,
        vin: String?,
        forInspection: Boolean,
        driverSession: Any?,
    ) = HeaderSource(eldState, autoAgentEnabled, vin, forInspection, driverSession)

    fun build(source: HeaderSource) = ReportHeader(
        Build.MANUFACTURER ?: "",
        Build.MODEL ?: "",
        "Android ${Build.VERSION.RELEASE}",
    )
}
