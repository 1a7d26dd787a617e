/*
 * Stands in for the Modular2Recycler library (com.cuttingedge.adapter2recycler), which no
 * registry here serves: the module that creates and binds the rows of one item class.
 */
package com.cuttingedge.adapter2recycler.Modules;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cuttingedge.adapter2recycler.Adapter.ModularAdapter;
import com.cuttingedge.adapter2recycler.ModularItem;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates and binds the view holders for the items of one class. The class is given to the
 * constructor, or else read from the type argument I of the subclass.
 */
public abstract class AdapterModule<VH extends RecyclerView.ViewHolder, I extends ModularItem> {

    private Class<?> itemClass;

    public AdapterModule() {
    }

    public AdapterModule(Class<? extends I> itemClass) {
        this.itemClass = itemClass;
    }

    public abstract VH createViewHolder(ViewGroup parent);

    public abstract void bind(VH viewHolder, I item);

    /**
     * Binds a partial change; by default the whole item is bound again.
     */
    public void bindWithPayloads(VH viewHolder, I item, List<Object> payloads) {
        bind(viewHolder, item);
    }

    public void onViewRecycled(VH viewHolder) {
    }

    /**
     * Registers this module with the adapter, which then shows the items of its class with it.
     */
    public void attachTo(ModularAdapter<?, ?> adapter) {
        adapter.addAdapterModule(this);
    }

    public Class<?> getItemClass() {
        if (itemClass == null) {
            itemClass = resolveItemClass(getClass());
        }
        return itemClass;
    }

    /**
     * Follows the superclasses up to AdapterModule, binding each type variable to its argument,
     * and returns the class that I stands for.
     */
    private static Class<?> resolveItemClass(Class<?> moduleClass) {
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        Class<?> current = moduleClass;
        while (current != null && current != AdapterModule.class) {
            Type superType = current.getGenericSuperclass();
            Class<?> superClass = current.getSuperclass();
            if (superType instanceof ParameterizedType && superClass != null) {
                Type[] arguments = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] parameters = superClass.getTypeParameters();
                for (int i = 0; i < parameters.length && i < arguments.length; i++) {
                    Type argument = arguments[i];
                    if (argument instanceof TypeVariable && bindings.containsKey(argument)) {
                        argument = bindings.get(argument);
                    }
                    bindings.put(parameters[i], argument);
                }
            }
            current = superClass;
        }
        Type item = bindings.get(AdapterModule.class.getTypeParameters()[1]);
        if (item instanceof Class) {
            return (Class<?>) item;
        }
        if (item instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) item).getRawType();
        }
        return ModularItem.class;
    }
}
