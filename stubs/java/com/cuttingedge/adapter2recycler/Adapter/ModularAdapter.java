/*
 * Stands in for the Modular2Recycler library (com.cuttingedge.adapter2recycler), which no
 * registry here serves: the RecyclerView adapter that hands each item to the AdapterModule of its
 * class. Written from the app's calls, with only the members it uses.
 */
package com.cuttingedge.adapter2recycler.Adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cuttingedge.adapter2recycler.ModularItem;
import com.cuttingedge.adapter2recycler.Modules.AdapterModule;
import com.cuttingedge.adapter2recycler.Modules.ItemClickPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list of items and the modules attached to it. The list is changed with the item
 * methods, which do not notify the RecyclerView: callers notify, or dispatch a DiffUtil result.
 */
public class ModularAdapter<VH extends RecyclerView.ViewHolder, I extends ModularItem>
        extends RecyclerView.Adapter<VH> {

    private final List<I> list;
    private final List<AdapterModule<VH, I>> modules = new ArrayList<>();

    public ModularAdapter() {
        this.list = new ArrayList<>();
    }

    public ModularAdapter(ModularAdapterBuilder<VH, I> builder) {
        this.list = new ArrayList<>(builder.list);
        builder.recyclerView.setAdapter(this);
    }

    /**
     * Shows this adapter in the given RecyclerView.
     */
    public void attachTo(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    @SuppressWarnings("unchecked")
    public void addAdapterModule(AdapterModule<?, ?> module) {
        modules.add((AdapterModule<VH, I>) module);
    }

    /**
     * The live list of items, in display order.
     */
    public List<I> getList() {
        return list;
    }

    public void addItem(I item) {
        list.add(item);
    }

    public void removeItem(I item) {
        list.remove(item);
    }

    public void addItems(List<? extends I> items) {
        list.addAll(items);
    }

    public void addItems(int index, List<? extends I> items) {
        list.addAll(index, items);
    }

    public void removeItems(List<? extends I> items) {
        list.removeAll(items);
    }

    /**
     * Replaces the whole list and redraws it.
     */
    public void swap(List<? extends I> items) {
        swap(items, true);
    }

    /**
     * Replaces the whole list; notify is false when the caller dispatches a DiffUtil result.
     */
    public void swap(List<? extends I> items, boolean notify) {
        List<I> copy = new ArrayList<>(items);
        list.clear();
        list.addAll(copy);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The view type is the index of the module for the item's class: the module of exactly that
     * class, else the first whose class the item is an instance of.
     */
    @Override
    public int getItemViewType(int position) {
        Class<?> itemClass = list.get(position).getClass();
        for (int i = 0; i < modules.size(); i++) {
            if (modules.get(i).getItemClass() == itemClass) {
                return i;
            }
        }
        for (int i = 0; i < modules.size(); i++) {
            if (modules.get(i).getItemClass().isAssignableFrom(itemClass)) {
                return i;
            }
        }
        throw new IllegalStateException("No AdapterModule attached for " + itemClass.getName());
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return modules.get(viewType).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        AdapterModule<VH, I> module = modules.get(holder.getItemViewType());
        module.bind(holder, list.get(position));
        listenForClicks(holder, module);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        AdapterModule<VH, I> module = modules.get(holder.getItemViewType());
        module.bindWithPayloads(holder, list.get(position), payloads);
        listenForClicks(holder, module);
    }

    @Override
    public void onViewRecycled(@NonNull VH holder) {
        modules.get(holder.getItemViewType()).onViewRecycled(holder);
    }

    /**
     * A module that implements ItemClickPlugin hears the clicks on its rows.
     */
    @SuppressWarnings("unchecked")
    private void listenForClicks(VH holder, AdapterModule<VH, I> module) {
        if (!(module instanceof ItemClickPlugin)) {
            return;
        }
        ItemClickPlugin<I> plugin = (ItemClickPlugin<I>) module;
        holder.itemView.setOnClickListener(view -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                plugin.onItemClicked(list.get(position));
            }
        });
    }
}
