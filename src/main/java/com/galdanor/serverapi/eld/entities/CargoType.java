/*
 * Read-only record of an id, a name and a description. Nothing shown assigns the fields, so they
 * stay 0 or null unless set by reflection.
 */
package com.galdanor.serverapi.eld.entities;

public final class CargoType {
    private long id;
    private long version;
    private String name;
    private String description;

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }
}
