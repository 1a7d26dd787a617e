/*
 * Licensing state record read through getters and compared by id alone.
 */
package com.galdanor.serverapi.eld.entities;

public class LicensingState {
    private long id;
    private long version;
    private String name;
    private String description;
    private long groupSortOrder;
    private String group;

    public String getDescription() {
        return this.description;
    }

    public String getGroup() {
        return this.group;
    }

    public long getGroupSortOrder() {
        return this.groupSortOrder;
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Equal only to an object of exactly this runtime class with the same id. Two states with id 5
     * but different names are therefore equal, and a subclass instance never equals a
     * LicensingState.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            LicensingState state = (LicensingState) o;
            return this.id == state.id;
        } else {
            return false;
        }
    }
}
