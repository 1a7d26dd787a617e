package app.ui.diff;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import adapter.AdapterModule;
import holder.ViewHolder;
import items.ListItem;

/**
 * Draws a plain View as a full-width gap whose height and optional color come from a SpacerItem.
 */
public final class SpacerDelegate extends AdapterModule<ViewHolder<View>, SpacerDelegate.SpacerItem> {

    @Override
    public void bindViewHolder(ViewHolder<View> viewHolder, SpacerItem item) {
        // The stored height is a dimension resource id, converted here to pixels for the current
        // display.
        int height = viewHolder.getView().getContext().getResources().getDimensionPixelSize(SpacerItem.getHeight(item));
        // Width -1 is MATCH_PARENT, so the spacer spans the whole list width.
        viewHolder.getView().setLayoutParams(new RecyclerView.LayoutParams(-1, height));
        // -1 is the "no color" marker set by the one-argument constructor; any other value is read
        // as a color resource id.
        if (SpacerItem.getColor(item) != -1) {
            viewHolder.getView().setBackgroundColor(ContextCompat.getColor(viewHolder.getView().getContext(), SpacerItem.getColor(item)));
        } else {
            // Views are reused, so an uncolored spacer must reset a background left by an earlier
            // colored bind.
            viewHolder.getView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public ViewHolder<View> createViewHolder(ViewGroup parent) {
        return new ViewHolder<>(new View(parent.getContext()));
    }

    /**
     * Both height and color are resource ids, not pixel or ARGB values.
     */
    public static class SpacerItem implements ListItem, DiffItem {
        private final int height;
        private final int color;

        public SpacerItem(int height) {
            this(height, -1);
        }

        public SpacerItem(int height, int color) {
            this.height = height;
            this.color = color;
        }

        static int getHeight(SpacerItem spacerItem) {
            return spacerItem.height;
        }

        static int getColor(SpacerItem spacerItem) {
            return spacerItem.color;
        }

        @Override
        public boolean isSelectable() {
            return true;
        }

        @Override
        public boolean isSameItem(DiffItem diffItem) {
            // Any two spacers count as the same item, so a height or color change is shown as a
            // content change rather than a move.
            return diffItem instanceof SpacerItem;
        }

        @Override
        public boolean isSameContent(DiffItem diffItem) {
            return (diffItem instanceof SpacerItem) &&
                    height == ((SpacerItem) diffItem).height &&
                    color == ((SpacerItem) diffItem).color;
        }
    }

}
