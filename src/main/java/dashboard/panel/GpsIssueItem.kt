package dashboard.panel

import com.galdanor.eld.ui.dashboard.eldstatus.EldStatusInfo.LocationServiceState
import item.ListItem

/**
 * Shows a location-service problem; never interactive.
 */
data class GpsIssueItem(
    val state: LocationServiceState
) : ListItem{
    override val isInteractive: Boolean get() = false
}
