/*
 * Holds a fuel type's id and name as read from the server.
 */
package com.galdanor.serverapi.eld.entities.ifta;

public final class FuelType {
    private String name;
    private Long id;

    public Long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }
}
