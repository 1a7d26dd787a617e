package eventlist

import app.ui.diff.DiffItem
import com.galdanor.eld.state.notification.NotificationText
import com.galdanor.eld.ui.log.events.EventsHeader
import itemselectionmodule.SelectableItem

/**
 * The title row of one section of a log's page; a tap opens or closes the section.
 */
class EventHeaderItem(
    val header: EventsHeader,
    val title: String,
    val statusText: NotificationText?,
    val expanded: Boolean,
) : SelectableItem, DiffItem {
    override fun isSameItem(other: DiffItem): Boolean = other is EventHeaderItem && header == other.header

    override fun isSameContent(other: DiffItem): Boolean =
        other is EventHeaderItem && header == other.header && title == other.title &&
            expanded == other.expanded && statusText == other.statusText
}
