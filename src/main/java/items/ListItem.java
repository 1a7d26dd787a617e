package items;

import com.cuttingedge.adapter2recycler.ModularItem;

/**
 * An item of the app's lists, shown by a ModularAdapter.
 */
public interface ListItem extends ModularItem {

    /**
     * Whether the row can be picked; rows such as placeholders and dates say no.
     */
    default boolean isSelectable() {
        return true;
    }
}
