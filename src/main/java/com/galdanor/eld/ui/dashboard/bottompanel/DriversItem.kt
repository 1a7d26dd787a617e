/*
 * Holds the row data for the driver panel: the names and optional statuses of the active driver
 * and the co-driver, plus whether the row accepts a take-over click. It gives value equality over
 * all five fields.
 */
package com.galdanor.eld.ui.dashboard.bottompanel

import com.galdanor.eld.ui.dashboard.bottompanel.DriversView.DriverStatus
import items.ListItem

class DriversItem(
    val activeDriverName: String,
    val activeDriverStatus: DriverStatus?,
    val coDriverName: String,
    val coDriverStatus: DriverStatus?,
    val clickable: Boolean
) : ListItem {

    /**
     * The row is never selectable, so the click listener is its only interaction.
     */
    override fun isSelectable(): Boolean = false

    /**
     * Because clickable is compared too, an item that changes only in clickability counts as
     * different from its old version.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DriversItem) return false

        if (activeDriverName != other.activeDriverName) return false
        if (activeDriverStatus != other.activeDriverStatus) return false
        if (coDriverName != other.coDriverName) return false
        if (coDriverStatus != other.coDriverStatus) return false
        if (clickable != other.clickable) return false

        return true
    }

    /**
     * Fields are folded in declaration order with a factor of 31, and a null status adds 0.
     */
    override fun hashCode(): Int {
        var result = activeDriverName.hashCode()
        result = 31 * result + (activeDriverStatus?.hashCode() ?: 0)
        result = 31 * result + coDriverName.hashCode()
        result = 31 * result + (coDriverStatus?.hashCode() ?: 0)
        result = 31 * result + clickable.hashCode()
        return result
    }

    override fun toString(): String {
        return "DriversItem(activeDriverName=$activeDriverName, activeDriverStatus=$activeDriverStatus, coDriverName=$coDriverName, coDriverStatus=$coDriverStatus, clickable=$clickable)"
    }
}
