/*
 * Stands in for the Modular2Recycler library (com.cuttingedge.adapter2recycler), which no
 * registry here serves: its item type, with the members the app's code uses.
 */
package com.cuttingedge.adapter2recycler;

/**
 * An item shown by a ModularAdapter; the module that displays it is picked by its class.
 */
public interface ModularItem {

    /**
     * Whether the item heads a section of the list.
     */
    default boolean isHeader() {
        return false;
    }
}
