package com.galdanor.eld.ui.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Allows to avoid recurrent casts from RecyclerView.ViewHolder's itemView
 *
 * @param <T> Recycler view item type
 */
public class TypedViewHolder<T extends View> extends RecyclerView.ViewHolder
{
    /**
     * Stores a second reference with the concrete view type, so callers do not need to cast.
     */
    private final T itemView;

    public TypedViewHolder(T itemView)
    {
        super(itemView);
        this.itemView = itemView;
    }

    public T getItemView()
    {
        return itemView;
    }

    public T getView()
    {
        return itemView;
    }
}
