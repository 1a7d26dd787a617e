/*
 * Gives DiffUtil the list sizes and the item comparisons, and passes the identity and content
 * checks to items that implement DiffItem. An item without DiffItem on either side never matches.
 * DiffUtil then treats it as removed and inserted again instead of updated in place.
 */
package app.ui.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

import items.ListItem;

public class ListDiffCallback extends DiffUtil.Callback {

    private final List<ListItem> oldItems = new ArrayList<>();
    private final List<ListItem> newItems = new ArrayList<>();

    /**
     * Copies both lists, so later changes to the caller's lists don't shift positions while the
     * diff runs.
     */
    public ListDiffCallback(List<? extends ListItem> oldItems, List<? extends ListItem> newItems) {
        this.oldItems.addAll(oldItems);
        this.newItems.addAll(newItems);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ListItem oldPosition = oldItems.get(oldItemPosition);
        ListItem newPosition = newItems.get(newItemPosition);
        // Both items must be DiffItems, and the old item decides equality through its own
        // isSameContent.
        return oldPosition instanceof DiffItem && newPosition instanceof DiffItem &&
                ((DiffItem) oldPosition).isSameContent(((DiffItem) newPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        ListItem oldPosition = oldItems.get(oldItemPosition);
        ListItem newPosition = newItems.get(newItemPosition);
        return oldPosition instanceof DiffItem && newPosition instanceof DiffItem &&
                ((DiffItem) oldPosition).isSameItem((DiffItem) newPosition);
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }
}
