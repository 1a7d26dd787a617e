package pridatra

import actions.ContextAction
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.galdanor.eld.R
import com.galdanor.eld.repository.entity.pridatra.PridatraSubscriptionStatus
import com.galdanor.eld.state.pridatra.PridatraManager
import com.galdanor.eld.ui.dashboard.bottompanel.BottomPanelProblem
import com.galdanor.eld.ui.dashboard.eldstatus.EldStatusInfo.LocationServiceState
import com.galdanor.eld.ui.dashboard.eldstatus.PridatraState
import com.galdanor.eld.ui.pridatra.error.PridatraInternalErrorActivity

/**
 * What the Pridatra state means to the driver: a status message, whether it is a problem, and the
 * action that fixes it. The dashboard shows only problems; the ELD status screen shows any state.
 */
class PridatraStatusInfo private constructor(
    private val message: Int,
    private val action: ContextAction?,
    private val isError: Boolean
) {
    val bottomPanelProblem: BottomPanelProblem.PridatraProblem?
        get() = if (isError) BottomPanelProblem.PridatraProblem(R.string.pridatra_status_title, message, action) else null

    fun get(): PridatraState = PridatraState(message, action, isError)

    companion object {
        private val openOverlaySettings = ContextAction { context ->
            context.startActivity(
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
            )
        }

        /**
         * Checks run from the device up to the vehicle's data, so the first unmet need decides.
         * Without an active Pridatra subscription for the vehicle nothing is a problem.
         */
        @JvmStatic
        @JvmOverloads
        fun create(
            state: PridatraManager.State,
            locationState: LocationServiceState = LocationServiceState.ENABLED
        ): PridatraStatusInfo {
            val info = state.pridatraInfo
            val libraryError = state.libraryState.libraryError
            return when {
                info == null || info.subscriptionStatusFM == PridatraSubscriptionStatus.NOT_ACTIVE ->
                    PridatraStatusInfo(R.string.pridatra_status_not_used, null, false)
                !state.isDeviceSupported -> PridatraStatusInfo(R.string.pridatra_status_device_not_supported, null, true)
                !state.canDrawOverApps -> PridatraStatusInfo(R.string.pridatra_status_overlay_required, openOverlaySettings, true)
                libraryError == PridatraManager.PridatraLibraryError.INTERNET_REQUIRED ->
                    PridatraStatusInfo(R.string.pridatra_status_internet_required, null, true)
                libraryError == PridatraManager.PridatraLibraryError.INTERNAL ->
                    PridatraStatusInfo(R.string.pridatra_status_internal_error, ContextAction { PridatraInternalErrorActivity.start(it) }, true)
                locationState != LocationServiceState.ENABLED ->
                    PridatraStatusInfo(R.string.pridatra_status_location_required, ContextAction { locationState.runAction(it) }, true)
                else -> PridatraStatusInfo(R.string.pridatra_status_active, null, false)
            }
        }
    }
}
