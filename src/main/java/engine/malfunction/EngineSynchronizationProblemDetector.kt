/*
 * Configures a MalfunctionDetector for engine synchronization. It passes the malfunction type, the
 * diagnostic and malfunction codes, and its log tag to the base class. It then supplies a primary,
 * secondary and fallback source plus an event stream, all taken from the connection manager, along
 * with a threshold test. Each source is a getter, so every read fetches it from the current
 * connection session instead of a cached one.
 */
package engine.malfunction

import app.mapping.EventBuilderManager
import app.model.ClearedEvent
import app.model.EventList2
import app.prefs.PreferenceStore
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.malfunction.malfunctions.Malfunction
import database.AppDatabase
import k5.a_2
import k5.n_2
import k5.t_2

class EngineSynchronizationProblemDetector(
    dataStorage: AppDatabase,
    private val eldState: EldState,
    driverManager: DriverManager,
    autoAgentController: AutoAgentController,
    eventBuilderManager: EventBuilderManager,
    secureStorage: PreferenceStore
) : MalfunctionDetector(
    LOG_TAG,
    Malfunction.Type.ENGINE_SYNCHRONIZATION,
    EventMalfunctionDiagnosticCode.ENGINE_SYNCHRONIZATION_DATA_DIAGNOSTIC,
    EventMalfunctionDiagnosticCode.ENGINE_SYNCHRONIZATION_MALFUNCTION,
    dataStorage,
    eldState,
    driverManager,
    autoAgentController,
    eventBuilderManager,
    secureStorage
) {

    /**
     * Uses the current session's sourceComplete; the secondary source below uses sourceActive from
     * the same session.
     */
    override val primarySource: a_2
        get() = getConnectionManager().getConnectionSession().getEventSource()
            .sourceComplete()

    // events of the first connected device
    override val eventStream: n_2<List<ClearedEvent>>
        get() = getConnectionManager().getConnectionSessionSubject()
            .J { it.isConnected() }
            .M()
            .w { device -> device.getStateProvider().observeEngineEvents() }

    /**
     * Pure events from the current session's event source.
     */
    override val fallbackSource: t_2<EventList2>
        get() = getConnectionManager().getConnectionSession().getEventSource()
            .observePureEvents()

    override fun isThresholdExceeded(event: ClearedEvent): Boolean {
        // The duration and threshold are compared directly, so they must share a unit. For
        // example, with a threshold of 30000, an event lasting 30000 passes and one lasting 29999
        // does not.
        val isThresholdExceeded = event.getDurationMillis() >= eldState.getOperatingZone().getDurationThreshold()
        return isThresholdExceeded
    }

    override val secondarySource: a_2
        get() = getConnectionManager().getConnectionSession().getEventSource()
            .sourceActive()

    private companion object {
        private const val LOG_TAG = "EngineSynchronizationProblemDetector"
    }

}
