package startup

import android.content.Context
import com.galdanor.eld.businesslogic.emulation.EmulationModeHelper
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.location.ReactiveLocationService
import mapper.EventBuilderManager

/**
 * Puts the ELD state in the mode the app was left in: while the data of an emulated device is
 * kept (a demo sign-in), the app runs against the emulated device, otherwise against the real
 * one.
 */
object StartupConfigurator {

    @JvmStatic
    fun configure(
        context: Context,
        eldState: EldState,
        eventBuilderManager: EventBuilderManager,
        reactiveLocationService: ReactiveLocationService,
        eldServer: EldServer
    ) {
        val emulation = EmulationModeHelper.loadSavedData(AppComponents.getInstance().settings) != null
        eldState.setApplicationMode(if (emulation) EldState.ApplicationMode.EMULATION else EldState.ApplicationMode.REAL)
    }
}
