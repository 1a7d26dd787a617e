package com.galdanor.serverapi.eld.entities;

/**
 * Only the id is exposed; version and name are kept but have no getters.
 */
public class DriverPhoto {
    private long id;
    private long version;
    private String name;

    public long getId() {
        return this.id;
    }
}
