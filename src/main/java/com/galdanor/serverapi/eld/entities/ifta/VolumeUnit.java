/*
 * Holds a volume unit's id, name and abbreviation as read from the server.
 */
package com.galdanor.serverapi.eld.entities.ifta;

public final class VolumeUnit {
    private String name;
    private Long id;
    private String abbreviation;

    public String getAbbreviation() {
        return this.abbreviation;
    }

    public Long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }
}
