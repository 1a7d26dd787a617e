package itemselectionmodule

import items.ListItem

/**
 * A row that is picked as a whole by a tap, such as a section title.
 */
interface SelectableItem : ListItem
