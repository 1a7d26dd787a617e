/*
 * Base spinner adapter that keeps typed items next to the strings the ArrayAdapter displays.
 * Subclasses supply an id and a label for each item. The labels are rebuilt from the typed list
 * whenever items are set. Positions and ids are looked up in the typed list, and drop-down rows
 * get the inter_medium font.
 */
package com.galdanor.eld.ui.common.spinner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galdanor.eld.R;

import java.util.ArrayList;
import java.util.List;

import color.FontUtils;

public abstract class SpinnerAdapter<T> extends ArrayAdapter<String> {
    private final List<T> items = new ArrayList<>();

    public SpinnerAdapter(Context context, List<? extends T> items) {
        // The adapter starts with an empty list; the labels are added right after, by
        // addItemsToAdapter.
        super(context, R.layout.simple_spinner_item, new ArrayList<>());
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        this.items.addAll(items);

        addItemsToAdapter();
    }

    public abstract long getItemId(T item);

    public abstract String formatItem(T item);

    public final void setItems(List<? extends T> items) {
        this.items.clear();
        this.items.addAll(items);

        addItemsToAdapter();

        notifyDataSetChanged();
    }

    public final int getPositionById(long itemId) {
        int position = -1;
        for (T item : items) {
            // Incremented before the check so that the first item is position 0. Returns -1 when
            // no item has the id.
            position++;
            if (getItemId(item) == itemId) {
                return position;
            }
        }
        return -1;
    }

    @Override
    public final long getItemId(int position) {
        // Indexes the typed list, so positions match the displayed rows only when formatItem
        // returns non-null for every item.
        return getItemId(items.get(position));
    }

    public T getItemObject(int position) {
        return items.get(position);
    }

    public void addItemsToAdapter() {
        List<String> values = new ArrayList<>();
        for (T item : items) {
            String strValue = formatItem(item);
            // Null labels are skipped, which shifts the displayed rows against the typed list.
            if (strValue != null) {
                values.add(strValue);
            }
        }

        // Clearing first keeps labels from an earlier item set out of the adapter.
        clear();
        addAll(values);
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The cast relies on the root of the dropdown row layout being a TextView.
        View view = super.getDropDownView(position, convertView, parent);
        ((TextView)view).setTypeface(FontUtils.getFont(parent.getContext(), R.font.inter_medium));

        return view;
    }
}
