/*
 * Adapter module that renders spacer rows as plain views. bind sizes each view from the item's
 * height dimension resource and paints it with the item's color resource, or leaves it
 * transparent. SpacerItem keeps the height and the optional color, with -1 meaning no color. Its
 * diff checks treat any two spacers as one item whose content changes when the height or color
 * differs.
 */
package app.ui.diff;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cuttingedge.adapter2recycler.Modules.AdapterModule;
import com.galdanor.eld.ui.common.TypedViewHolder;

import items.ListItem;

public final class SpacerDelegate extends AdapterModule<TypedViewHolder<View>, SpacerDelegate.SpacerItem> {

    @Override
    public void bind(TypedViewHolder<View> viewHolder, SpacerItem item) {
        // The height is a dimension resource id, converted here to pixels for the view's context.
        int height = viewHolder.getItemView().getContext().getResources().getDimensionPixelSize(SpacerItem.getHeight(item));
        // Width -1 is MATCH_PARENT, so the spacer fills the row width at the resolved height.
        viewHolder.getItemView().setLayoutParams(new RecyclerView.LayoutParams(-1, height));
        // -1 marks no color. Any other value is a color resource id resolved through
        // ContextCompat. The else branch resets a recycled view that was painted for an earlier
        // item.
        if (SpacerItem.getColor(item) != -1) {
            viewHolder.getItemView().setBackgroundColor(ContextCompat.getColor(viewHolder.getItemView().getContext(), SpacerItem.getColor(item)));
        } else {
            viewHolder.getItemView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public TypedViewHolder<View> createViewHolder(ViewGroup parent) {
        // A bare View needs no inflation, because bind sets all of its size and color.
        return new TypedViewHolder<>(new View(parent.getContext()));
    }

    public static class SpacerItem implements ListItem, DiffItem {
        private final int height;
        private final int color;

        /**
         * Passes -1 as the color, so bind draws this spacer transparent.
         */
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

        /**
         * Any two spacers count as the same item, so a change in size or color is diffed as an
         * update in place rather than a removal and an insertion.
         */
        @Override
        public boolean isSameItem(DiffItem diffItem) {
            return diffItem instanceof SpacerItem;
        }

        /**
         * Comparing both fields lets DiffUtil rebind a spacer only when its height or color
         * resource changed.
         */
        @Override
        public boolean isSameContent(DiffItem diffItem) {
            return (diffItem instanceof SpacerItem) &&
                    height == ((SpacerItem) diffItem).height &&
                    color == ((SpacerItem) diffItem).color;
        }
    }

}
