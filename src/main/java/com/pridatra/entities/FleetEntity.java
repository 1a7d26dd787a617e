/*
 * Wraps a fleet's JSON object with id and externalId keys. It starts empty through the public
 * constructor and is filled through the setters; a getter throws JSONException for a key not yet
 * set.
 */
package com.pridatra.entities;

import org.json.JSONException;

public class FleetEntity extends Entity {

    public FleetEntity() {
    }

    private FleetEntity(String json) throws JSONException {
        super(json);
    }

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
