/*
 * Cycle rule record with package-private fields, so code in this package can write them directly.
 * The getters expose every field except version, and isFederal is read through isFederal().
 */
package com.galdanor.serverapi.eld.entities;

public class CycleRule {
    long id;
    long version;
    String name;
    String description;
    int cycleDayCount;
    boolean isFederal;

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public int getCycleDayCount() {
        return this.cycleDayCount;
    }

    public boolean isFederal() {
        return this.isFederal;
    }
}
