/*
 * Wraps a location-service state as a list item that reports itself as not selectable.
 */
package dashboard.panel

import com.galdanor.eld.ui.dashboard.eldstatus.EldStatusInfo.LocationServiceState
import items.ListItem

data class GpsIssueItem(
    val state: LocationServiceState
) : ListItem{
    override fun isSelectable(): Boolean = false
}
