/*
 * Binds rows of a troubleshooting list for an adapter module. It inflates a row layout, then for
 * each item sets the title from a string resource, aligns the content centered or to the start,
 * and shows or hides a divider. Items hold only those three values and also answer diff checks, so
 * a list diff can tell which rows changed.
 */
package com.galdanor.eld.ui.troubleshooting;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galdanor.eld.R;

import com.cuttingedge.adapter2recycler.Modules.AdapterModule;

import app.ui.diff.DiffItem;

import items.ListItem;

public class TroubleshootingAdapter extends AdapterModule<TroubleshootingAdapter.TroubleshootingViewHolder, TroubleshootingAdapter.TroubleshootingItem> {
    @Override
    public TroubleshootingViewHolder createViewHolder(ViewGroup parent) {
        // Inflating with no parent produces no layout params, so match-parent width and
        // wrap-content height are set by hand to make rows span the list.
        View view = View.inflate(parent.getContext(), R.layout.item_troubleshooting, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TroubleshootingViewHolder(view);
    }

    @Override
    public void bind(TroubleshootingViewHolder holder, TroubleshootingItem item) {
        holder.getTitleView().setText(item.getTitleRes());
        holder.setCentered(item.isCentered());
        holder.setDividerVisible(item.isDividerVisible());
    }

    static class TroubleshootingViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private LinearLayout contentLayout;
        private View divider;

        public TroubleshootingViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            contentLayout = itemView.findViewById(R.id.content_layout);
            divider = itemView.findViewById(R.id.divider);
        }

        TextView getTitleView() {
            return titleView;
        }

        void setDividerVisible(boolean dividerVisible) {
            // GONE rather than INVISIBLE, so a hidden divider takes no space in the row.
            divider.setVisibility(dividerVisible ? View.VISIBLE : View.GONE);
        }

        void setCentered(boolean centered) {
            // START rather than LEFT, so the alignment follows the layout direction.
            contentLayout.setGravity(centered ? Gravity.CENTER : Gravity.START);
        }
    }

    public static class TroubleshootingItem implements ListItem, DiffItem {
        private int titleRes;
        private boolean centered;
        private boolean dividerVisible;

        public TroubleshootingItem(
                int titleRes,
                boolean centered,
                boolean dividerVisible) {
            this.titleRes = titleRes;
            this.centered = centered;
            this.dividerVisible = dividerVisible;
        }

        int getTitleRes() {
            return titleRes;
        }

        boolean isDividerVisible() {
            return dividerVisible;
        }

        boolean isCentered() {
            return centered;
        }

        @Override
        public boolean isSameItem(@Nullable DiffItem item) {
            return item instanceof TroubleshootingItem;
        }

        @Override
        public boolean isSameContent(@Nullable DiffItem item) {
            // Content matches only when the title resource, the centering flag and the divider
            // flag are all equal.
            return item instanceof TroubleshootingItem
                    && titleRes == ((TroubleshootingItem) item).titleRes
                    && centered == ((TroubleshootingItem) item).centered
                    && dividerVisible == ((TroubleshootingItem) item).dividerVisible;
        }

        @Override
        public boolean isSelectable() {
            return true;
        }
    }
}
