package alerts

import actions.ContextAction
import com.galdanor.eld.R
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.firmwareupdate.FirmwareUpdateManager
import com.galdanor.eld.state.systemnotifications.SystemNotification
import com.galdanor.eld.ui.firmwareupdate.FirmwareUpdateActivity
import io.reactivex.Observable

/**
 * The prompts that wait for the right time: a firmware update for the device is offered while the
 * vehicle stands still; "later" postpones it.
 */
class TimeTracker(
    private val firmwareUpdateManager: FirmwareUpdateManager,
    private val eldState: EldState,
    private val driverManager: DriverManager,
) {
    fun observe(): Observable<List<SystemNotification.Builder>> =
        Observable.combineLatest(
            firmwareUpdateManager.updateAvailable,
            eldState.observeMotionStatus()
        ) { available, motion ->
            if (available && motion == EldState.MotionStatus.STATIONARY && !firmwareUpdateManager.hasPostponedUpdate) {
                listOf(firmwareUpdatePrompt())
            } else {
                emptyList()
            }
        }

    fun track(): Observable<List<SystemNotification.Builder>> = observe()

    private fun firmwareUpdatePrompt(): SystemNotification.Builder =
        SystemNotification.Builder()
            .setTitleRes(R.string.u1_firmware_update_title)
            .setMessageRes(R.string.u1_firmware_update_message)
            .setPositiveRes(R.string.u1_firmware_update_install)
            .setPositiveCallback(ContextAction { FirmwareUpdateActivity.startMe(it) })
            .setNegativeRes(R.string.u1_firmware_update_later)
            .setNegativeCallback(ContextAction { firmwareUpdateManager.postponeUpdate() })
}
