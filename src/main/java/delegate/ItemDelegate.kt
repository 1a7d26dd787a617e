package delegate

import com.cuttingedge.adapter2recycler.ModularItem
import com.cuttingedge.adapter2recycler.Modules.ItemClickPlugin

/**
 * Hears taps on the rows of a row module: the ModularAdapter passes each tapped item to onClick.
 */
interface ItemDelegate<I : ModularItem> : ItemClickPlugin<I> {
    fun onClick(item: I)

    override fun onItemClicked(item: I) {
        onClick(item)
    }
}
