package malfunction

import android.content.Context
import app.diagnostics.DiagnosticsSource
import app.prefs.PreferenceStore
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.NetworkStateSource
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleInfoProvider
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
import com.galdanor.eld.state.malfunction.datadiagnostic.DataDiagnostic
import com.galdanor.eld.state.malfunction.datadiagnostic.DataDiagnosticQueryProvider
import com.galdanor.eld.state.malfunction.datadiagnostic.MileageResetDetector
import com.galdanor.eld.state.malfunction.datadiagnostic.MissingDataDetector
import com.galdanor.eld.state.malfunction.datadiagnostic.UnidentifiedDrivingDetector
import com.galdanor.eld.state.malfunction.malfunctions.DataRecordingProblemDetector
import com.galdanor.eld.state.malfunction.malfunctions.DataTransferMalfunctionDetector
import com.galdanor.eld.state.malfunction.malfunctions.LocationMalfunctionDetector
import com.galdanor.eld.state.malfunction.malfunctions.Malfunction
import com.galdanor.eld.state.malfunction.malfunctions.MalfunctionDetector
import com.galdanor.eld.state.malfunction.malfunctions.TimingProblemDetector
import database.AppDatabase
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import mapper.EventBuilderManager

/**
 * Runs the ELD's malfunction detectors and the selected driver's data diagnostic detectors and
 * keeps what they find in the ELD state, where events and screens read it.
 */
class MalfunctionManager(
    context: Context,
    database: AppDatabase,
    private val eldState: EldState,
    eldServer: EldServer,
    lifecycleManager: ApplicationLifecycleManager,
    driverManager: DriverManager,
    networkState: NetworkStateSource,
    autoAgentController: AutoAgentController,
    connectedVehicleInfoProvider: ConnectedVehicleInfoProvider,
    eventBuilderManager: EventBuilderManager,
    store: PreferenceStore
) {
    private val detectors: List<MalfunctionDetector> = listOf(
        TimingProblemDetector(networkState, database, lifecycleManager, driverManager, eldState, eldServer, eventBuilderManager, store),
        DataTransferMalfunctionDetector(database, lifecycleManager, driverManager, eldState, eldServer, eventBuilderManager, store),
        DataRecordingProblemDetector(context, lifecycleManager, database, driverManager, eldState, eventBuilderManager, store),
        LocationMalfunctionDetector(database, eldState, connectedVehicleInfoProvider, driverManager, eventBuilderManager, store)
    )

    private val unidentifiedDrivingDetector =
        UnidentifiedDrivingDetector(database, eldState, driverManager, eventBuilderManager, store)

    private val diagnosticSources: List<DiagnosticsSource> = listOf(
        DataDiagnosticQueryProvider(database, eldState),
        MissingDataDetector(database, eldState),
        MileageResetDetector(database, eldState),
        DiagnosticsSource { unidentifiedDrivingDetector.getDiagnostics() }
    )

    init {
        Observable.combineLatest(detectors.map { it.observeMalfunctions() }) { lists ->
            lists.flatMap { @Suppress("UNCHECKED_CAST") (it as List<Malfunction>) }
        }
            .subscribeOn(Schedulers.io())
            .subscribe({ eldState.setMalfunctions(it) }, { Logger.warning(TAG, it) })
        driverManager.observeDriverState()
            .switchMap { state ->
                val driver = state.driver ?: return@switchMap Observable.just(emptyList<DataDiagnostic>())
                Observable.combineLatest(diagnosticSources.map { it.loadDiagnostics(driver) }) { lists ->
                    lists.flatMap { @Suppress("UNCHECKED_CAST") (it as List<DataDiagnostic>) }
                }
            }
            .subscribeOn(Schedulers.io())
            .subscribe({ eldState.setDataDiagnostics(it) }, { Logger.warning(TAG, it) })
    }

    /**
     * The detector of this name, e.g. to clear the malfunction it found.
     */
    fun getDetector(name: String): MalfunctionDetector? = detectors.firstOrNull { it.detectorName == name }

    companion object {
        private const val TAG = "MalfunctionManager"
    }
}
