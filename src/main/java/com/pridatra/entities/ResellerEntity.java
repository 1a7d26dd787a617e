/*
 * Wraps a reseller's JSON object with id and externalId keys, read and written by the paired
 * getters and setters.
 */
package com.pridatra.entities;

import org.json.JSONException;

public class ResellerEntity extends Entity {

    public ResellerEntity() {
    }

    private ResellerEntity(String json) throws JSONException {
        super(json);
    }

    public String getExternalId() throws JSONException {
        return getString("externalId");
    }
    public String getId() throws JSONException {
        return getString("id");
    }

    /**
     * An instance method: it ignores this object and returns a new ResellerEntity parsed from
     * json.
     */
    public ResellerEntity parse(String json) throws JSONException {
        return new ResellerEntity(json);
    }

    public void setExternalId(String value) throws JSONException {
        put("externalId", value);
    }
    public void setId(String value) throws JSONException {
        put("id", value);
    }

}
