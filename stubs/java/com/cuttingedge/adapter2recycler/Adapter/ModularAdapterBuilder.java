/*
 * Stands in for the Modular2Recycler library (com.cuttingedge.adapter2recycler), which no
 * registry here serves: the builder that makes a ModularAdapter for a RecyclerView.
 */
package com.cuttingedge.adapter2recycler.Adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.cuttingedge.adapter2recycler.ModularItem;

import java.util.List;

public class ModularAdapterBuilder<VH extends RecyclerView.ViewHolder, I extends ModularItem> {

    final RecyclerView recyclerView;
    final List<I> list;

    public ModularAdapterBuilder(RecyclerView recyclerView, List<I> list) {
        this.recyclerView = recyclerView;
        this.list = list;
    }

    /**
     * Makes the adapter, holding the given items, and sets it on the RecyclerView.
     */
    public ModularAdapter<VH, I> build() {
        return new ModularAdapter<>(this);
    }
}
