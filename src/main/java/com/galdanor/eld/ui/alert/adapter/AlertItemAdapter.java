/*
 * Adapts Alert objects to list rows. Each AlertItem wraps one Alert; createViewHolder builds a
 * full-width, content-height AlertItemView inside an AlertViewHolder. bind then pushes the wrapped
 * alert into that view and sends row taps to the click plugin given to the constructor. Both
 * listeners are fixed at construction and shared by every row this adapter binds.
 */
package com.galdanor.eld.ui.alert.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galdanor.eld.ui.alert.AlertView;
import com.galdanor.eld.ui.common.TypedViewHolder;

import java.util.Objects;

import alerts.Alert;
import app.ui.diff.DiffItem;
import items.ListItem;
import com.cuttingedge.adapter2recycler.Modules.AdapterModule;
import com.cuttingedge.adapter2recycler.Modules.ItemClickPlugin;
import adapters.ItemKeyProvider;

public final class AlertItemAdapter extends AdapterModule<AlertItemAdapter.AlertViewHolder, AlertItemAdapter.AlertItem> implements ItemKeyProvider<AlertItemAdapter.AlertItem> {

    private final ItemClickPlugin<AlertItem> itemClickListener;
    private final AlertView.AlertItemListener actionListener;

    public AlertItemAdapter(ItemClickPlugin<AlertItem> itemClickListener, AlertView.AlertItemListener actionListener) {
        this.itemClickListener = itemClickListener;
        this.actionListener = actionListener;
    }

    private void onItemClick(AlertItem item, View view) {
        itemClickListener.onItemClicked(item);
    }

    public int getItemCount() {
        return 0;
    }

    public int getItemViewType() {
        return 12;
    }

    @Override
    public void bind(AlertViewHolder holder, AlertItem item) {
        holder.getItemView().setAlert(AlertItem.unwrapAlert(item));
        // The lambda captures this call's item, and it is set again on every bind, so a reused
        // view reports the item it shows now rather than an earlier one.
        holder.getItemView().setOnClickListener(v -> onItemClick(item, v));
    }

    @Override
    public AlertViewHolder createViewHolder(ViewGroup parent) {
        // A view built in code starts with no layout params of its own; these make the row span
        // the list's width and take its content's height.
        AlertItemView view = new AlertItemView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return new AlertViewHolder(view);
    }

    public void onViewRecycled(AlertItem item, int position) {
    }

    @Override
    public String getKey(AlertItem item, int position) {
        actionListener.onAlertSelected(item);
        return null;
    }

    public static class AlertItem implements ListItem, DiffItem {

        private final Alert alert;

        public AlertItem(Alert alert) {
            this.alert = alert;
        }

        /**
         * Static accessor used by bind to reach the wrapped alert; it returns the same field as
         * getAlert.
         */
        static Alert unwrapAlert(AlertItem item) {
            return item.alert;
        }

        @Override
        public boolean isSameItem(DiffItem other) {
            // Identity rests only on type: any AlertItem matches any other AlertItem. Only
            // isSameContent, which compares the wrapped alerts, tells two of them apart.
            return other instanceof AlertItem;
        }

        @Override
        public boolean isSameContent(DiffItem other) {
            // Objects.equals treats two null alerts as equal and a null alert as unequal to a
            // non-null one.
            return other instanceof AlertItem && Objects.equals(alert, ((AlertItem) other).alert);
        }

        public boolean isSticky() {
            return false;
        }

        public Alert getAlert() {
            return alert;
        }
    }

    /**
     * Typing the holder by AlertItemView lets bind call setAlert on getItemView without a cast.
     */
    public static final class AlertViewHolder extends TypedViewHolder<AlertItemView> {

        AlertViewHolder(AlertItemView itemView) {
            super(itemView);
        }
    }
}
