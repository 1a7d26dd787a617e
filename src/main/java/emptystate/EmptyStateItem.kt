package emptystate

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.ui.diff.DiffItem
import items.ListItem

/**
 * A list's placeholder row: a text with an optional icon above it and extra top and bottom padding
 * in pixels.
 */
class EmptyStateItem @JvmOverloads constructor(
    @StringRes val textRes: Int,
    @DrawableRes val iconRes: Int = 0,
    val paddingTop: Int = 0,
    val paddingBottom: Int = 0,
    val paddingHorizontal: Int = 0,
) : ListItem, DiffItem {
    override fun isSelectable(): Boolean = false

    override fun isSameItem(other: DiffItem): Boolean = other is EmptyStateItem

    override fun isSameContent(other: DiffItem): Boolean =
        other is EmptyStateItem && textRes == other.textRes && iconRes == other.iconRes
}
