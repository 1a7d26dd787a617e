/*
 * Models a named jurisdiction group with its id and a list of member jurisdictions. Each member
 * carries a name, an abbreviation and an id. Every field is exposed only through getters.
 */
package com.galdanor.serverapi.eld.entities.ifta;

import java.util.List;

public final class Jurisdiction {
    /**
     * Static nested type, so list elements can be built without an enclosing Jurisdiction
     * instance.
     */
    public static class Jurisdictions {
        private String name;
        private String abbreviation;
        private Long id;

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

    private String name;
    /**
     * Stays null when the JSON lacks the key; the getter does not replace it with an empty list.
     */
    private List<Jurisdictions> jurisdictions;
    private Long id;

    public List<Jurisdictions> getJurisdictions() {
        return this.jurisdictions;
    }

    public Long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }
}
