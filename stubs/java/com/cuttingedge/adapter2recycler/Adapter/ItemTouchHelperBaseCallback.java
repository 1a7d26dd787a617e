/*
 * Stands in for the Modular2Recycler library (com.cuttingedge.adapter2recycler), which no
 * registry here serves: the ItemTouchHelper callback the app's swipe callbacks extend.
 */
package com.cuttingedge.adapter2recycler.Adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper callback with no drag and no swipe directions of its own; subclasses draw the
 * rows while they move.
 */
public abstract class ItemTouchHelperBaseCallback extends ItemTouchHelper.SimpleCallback {

    public ItemTouchHelperBaseCallback() {
        super(0, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
