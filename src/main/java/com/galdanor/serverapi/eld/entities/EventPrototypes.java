/*
 * Pairs a list of inserted events with a list of updated ones. Each getter returns the stored
 * list, which may be null.
 */
package com.galdanor.serverapi.eld.entities;

import java.util.List;

public class EventPrototypes {

    private List<Event> inserted;
    private List<Event> updated;

    public List<Event> getInserted() {
        return this.inserted;
    }

    public List<Event> getUpdated() {
        return this.updated;
    }
}
