/*
 * Restart rule record with package-private fields that code in this package can write. The getters
 * expose description, id and name.
 */
package com.galdanor.serverapi.eld.entities;

public class RestartRule {
    long id;
    long version;
    String name;
    String description;

    public String getDescription() {
        return this.description;
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }
}
