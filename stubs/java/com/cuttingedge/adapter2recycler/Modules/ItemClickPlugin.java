/*
 * Stands in for the Modular2Recycler library (com.cuttingedge.adapter2recycler), which no
 * registry here serves: the click plugin an AdapterModule implements to hear item clicks.
 */
package com.cuttingedge.adapter2recycler.Modules;

import com.cuttingedge.adapter2recycler.ModularItem;

/**
 * Implemented by an AdapterModule whose rows are clickable; the adapter calls it with the item of
 * the clicked row.
 */
public interface ItemClickPlugin<I extends ModularItem> {

    void onItemClicked(I item);
}
