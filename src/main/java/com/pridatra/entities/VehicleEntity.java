/*
 * Models a vehicle as a JSON object of string identifiers, a boolean analytics flag, an integer
 * usDot and a nested license plate. parse reads the text, then turns the licensePlate member into
 * a LicensePlateEntity through Entity.replace, which drops it if it is not an object. The getters
 * read each key and throw JSONException when it is absent.
 */
package com.pridatra.entities;

import org.json.JSONException;

public class VehicleEntity extends Entity {

    public VehicleEntity() {
    }

    private VehicleEntity(String json) throws JSONException {
        super(json);
    }

    public static VehicleEntity parse(String json) throws JSONException {
        VehicleEntity entity = new VehicleEntity(json);

        replace(entity, "licensePlate", LicensePlateEntity.class);

        return entity;
    }

    /**
     * getBoolean also accepts the strings "true" and "false" in any case; any other value throws
     * JSONException.
     */
    public boolean getAnonymousAnalytics() throws JSONException {
        return getBoolean("anonymousAnalytics");
    }

    public String getExternalId() throws JSONException {
        return getString("externalId");
    }
    public String getFleetRef() throws JSONException {
        return getString("fleetRef");
    }
    public String getId() throws JSONException {
        return getString("id");
    }

    public LicensePlateEntity getLicensePlate() throws JSONException {
        return (LicensePlateEntity) get("licensePlate");
    }

    public String getPowerUnitNumber() throws JSONException {
        return getString("powerUnitNumber");
    }
    /**
     * getInt also converts other numbers by truncation, so a stored 12.7 gives 12; a non-numeric
     * value throws JSONException.
     */
    public int getUsDot() throws JSONException {
        return getInt("usDot");
    }
    public String getVin() throws JSONException {
        return getString("vin");
    }

    /**
     * Stored as a JSON boolean, so getAnonymousAnalytics reads it back without conversion.
     */
    public void setAnonymousAnalytics(boolean value) throws JSONException {
        put("anonymousAnalytics", value);
    }

    public void setExternalId(String value) throws JSONException {
        put("externalId", value);
    }

    public void setFleetRef(String value) throws JSONException {
        put("fleetRef", value);
    }

    public void setId(String value) throws JSONException {
        put("id", value);
    }

    public void setLicensePlate(LicensePlateEntity value) throws JSONException {
        put("licensePlate", value);
    }

    public void setPowerUnitNumber(String value) throws JSONException {
        put("powerUnitNumber", value);
    }
    public void setUsDot(int value) throws JSONException {
        put("usDot", value);
    }
    public void setVin(String value) throws JSONException {
        put("vin", value);
    }

    /**
     * Plate record of jurisdiction and number; its public static parse lets Entity.replace build
     * it by reflection.
     */
    public static class LicensePlateEntity extends Entity {

        public LicensePlateEntity() {
        }

        private LicensePlateEntity(String json) throws JSONException {
            super(json);
        }

        public static LicensePlateEntity parse(String json) throws JSONException {
            return new LicensePlateEntity(json);
        }

        public String getJurisdiction() throws JSONException {
            return getString("jurisdiction");
        }
        public String getNumber() throws JSONException {
            return getString("number");
        }

        public void setJurisdiction(String value) throws JSONException {
            put("jurisdiction", value);
        }
        public void setNumber(String value) throws JSONException {
            put("number", value);
        }

    }

}
