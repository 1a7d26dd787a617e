/*
 * Wraps a device's JSON object with five string keys: externalId, firmwareVersion, hostAppVersion,
 * phoneNumber and serialNumber. parse builds one from text, which Entity.replace calls by
 * reflection for EntityInfo's device member, and the paired getters and setters read and write
 * each key.
 */
package com.pridatra.entities;

import org.json.JSONException;

public class DeviceEntity extends Entity {

    public DeviceEntity() {
    }

    private DeviceEntity(String json) throws JSONException {
        super(json);
    }

    public static DeviceEntity parse(String json) throws JSONException {
        return new DeviceEntity(json);
    }

    /**
     * Each getter throws JSONException when its key is absent, so an entity built empty needs the
     * key set first.
     */
    public String getExternalId() throws JSONException {
        return getString("externalId");
    }
    public String getFirmwareVersion() throws JSONException {
        return getString("firmwareVersion");
    }
    public String getHostAppVersion() throws JSONException {
        return getString("hostAppVersion");
    }
    public String getPhoneNumber() throws JSONException {
        return getString("phoneNumber");
    }
    public String getSerialNumber() throws JSONException {
        return getString("serialNumber");
    }

    /**
     * A setter overwrites any value already stored under the same key.
     */
    public void setExternalId(String value) throws JSONException {
        put("externalId", value);
    }
    public void setFirmwareVersion(String value) throws JSONException {
        put("firmwareVersion", value);
    }
    public void setHostAppVersion(String value) throws JSONException {
        put("hostAppVersion", value);
    }
    public void setPhoneNumber(String value) throws JSONException {
        put("phoneNumber", value);
    }
    public void setSerialNumber(String value) throws JSONException {
        put("serialNumber", value);
    }

}
