/*
 * Drives a RecyclerView from a list of items whose views come from per-class adapter modules, and
 * wraps positions so that two or more items seem endless. The item's class picks the module:
 * getItemViewType returns the module's index, onCreateViewHolder creates the holder from that
 * index, and binding finds the module again by class.
 */
package dashboard.panel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galdanor.eld.ui.dashboard.bottompanel.DriversItem
import com.galdanor.eld.ui.dashboard.bottompanel.PridatraItem
import items.ListItem
import com.cuttingedge.adapter2recycler.Modules.AdapterModule

class ModuleAdapter<VH : RecyclerView.ViewHolder, I : ListItem>(vararg modules: AdapterModule<VH, I>) :
    RecyclerView.Adapter<VH>() {
    private val modules: Array<out AdapterModule<VH, I>> = modules
    private val items = ArrayList<I>()

    private fun findModuleFor(itemClass: Class<*>): AdapterModule<VH, I>? {
        return modules.firstOrNull { it.itemClass == itemClass }
    }

    /**
     * Wraps any position onto the list: with 3 items, position 7 maps to index 1; an empty list
     * maps every position to 0.
     */
    private val Int.positionToIndex: Int get() = if (items.isNotEmpty()) this % items.size else 0

    fun toVirtualPosition(p: Int): Int {
        // Positions past the list size come back unchanged; a position equal to the size wraps to
        // index 0.
        if (p > items.size) {
            return p
        }
        val position = p.positionToIndex
        if (items.isEmpty()) {
            return position
        }
        // The offset is a multiple of the size near the middle of the range, so the index is kept:
        // with 3 items it is 357913941 * 3 = 1073741823, and p = 1 gives 1073741824.
        val offset = (Int.MAX_VALUE / (2 * items.size)) * items.size
        return offset + position
    }

    fun getItem(position: Int): I? {
        return items.getOrNull(position.positionToIndex)
    }

    /**
     * Maps a type code to an item class and returns the first matching item's index, or -1 if none
     * matches; unknown codes return 1.
     */
    fun indexOfItemType(itemType: Int): Int {
        val item = when (itemType) {
            1 -> GpsIssueItem::class.java
            2 -> PlaceholderItem::class.java
            3 -> PridatraItem::class.java
            4 -> DriversItem::class.java
            else -> {
                return 1
            }
        }

        return items.indexOfFirst { it::class.java == item }
    }

    fun setItems(data: List<I>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * With more than one item the count is Int.MAX_VALUE, so scrolling never reaches an end; zero
     * or one item is shown as is.
     */
    override fun getItemCount(): Int = if (items.size > 1) Int.MAX_VALUE else items.size

    override fun getItemId(position: Int): Long = 0L


    /**
     * Gives -1 when no module handles the item's class, and onCreateViewHolder then stops with an
     * error.
     */
    override fun getItemViewType(position: Int): Int =
        modules.indexOfFirst { module -> getItem(position)?.javaClass == module.itemClass }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position)
        item?.let { findModuleFor(it::class.java)?.bind(holder, it) }
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        val item = getItem(position)
        item?.let { findModuleFor(it::class.java)?.bindWithPayloads(holder, it, payloads) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        if (viewType < 0 || viewType > modules.lastIndex) {
            error("Module was not found!")
        }
        return modules[viewType].createViewHolder(parent)
    }
}
