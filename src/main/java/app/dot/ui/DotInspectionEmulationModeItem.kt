package app.dot.ui

import items.ListItem

/**
 * The row on top of the inspection that tells the logs come from the emulation mode.
 */
class DotInspectionEmulationModeItem : ListItem
