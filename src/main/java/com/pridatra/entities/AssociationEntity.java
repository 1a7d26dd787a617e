/*
 * Wraps an association's JSON object holding id and externalId. It is built empty through the
 * public constructor or from text through parse, and the paired getters and setters read and write
 * those two keys.
 */
package com.pridatra.entities;

import org.json.JSONException;

public class AssociationEntity extends Entity {

    public AssociationEntity() {
    }

    private AssociationEntity(String json) throws JSONException {
        super(json);
    }

    public static AssociationEntity parse(String json) throws JSONException {
        return new AssociationEntity(json);
    }

    /**
     * Throws JSONException when the key is absent, as on a new empty entity.
     */
    public String getExternalId() throws JSONException {
        return getString("externalId");
    }
    public String getId() throws JSONException {
        return getString("id");
    }

    public void setExternalId(String value) throws JSONException {
        put("externalId", value);
    }
    public void setId(String value) throws JSONException {
        put("id", value);
    }

}
