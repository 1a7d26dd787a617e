package com.galdanor.eld.ui.dashboard.bottompanel

import items.ListItem

/**
 * The bottom panel page of one Pridatra problem.
 */
data class PridatraItem(val data: BottomPanelProblem.PridatraProblem) : ListItem {
    override fun isSelectable(): Boolean = false
}
