/*
 * Models a driver as a JSON object whose plain keys are ids and names, and whose name, license and
 * three hours-of-service members are entities themselves. parse reads the text, then has
 * Entity.replace swap each of those five nested objects for its typed class, so the casting
 * getters work on parsed data. Each nested class is a small entity of two string keys with its own
 * static parse, which replace finds by reflection.
 */
package com.pridatra.entities;

import org.json.JSONException;

public class DriverEntity extends Entity {

    public DriverEntity() {
    }

    private DriverEntity(String json) throws JSONException {
        super(json);
    }

    /**
     * The replace calls can run in any order because each touches only its own key. A member that
     * is not a JSON object, or whose parse fails, is removed, so its getter then throws
     * JSONException rather than a ClassCastException.
     */
    public static DriverEntity parse(String json) throws JSONException {
        DriverEntity entity = new DriverEntity(json);

        replace(entity, "name", NameEntity.class);
        replace(entity, "commercialDriversLicense", CommercialDriversLicenseEntity.class);
        // One HosEntity type serves dutyTime, driveTime and cycleTime alike.
        replace(entity, "dutyTime", HosEntity.class);
        replace(entity, "driveTime", HosEntity.class);
        replace(entity, "cycleTime", HosEntity.class);

        return entity;
    }

    /**
     * The cast holds after parse or after setCommercialDriversLicense; a missing key makes get
     * throw JSONException.
     */
    public CommercialDriversLicenseEntity getCommercialDriversLicense() throws JSONException {
        return (CommercialDriversLicenseEntity) get("commercialDriversLicense");
    }

    public HosEntity getCycleTime() throws JSONException {
        return (HosEntity) get("cycleTime");
    }

    /**
     * Reads the driveTime key, which setDriveTime writes.
     */
    public HosEntity getDrive() throws JSONException {
        return (HosEntity) get("driveTime");
    }

    public HosEntity getDutyTime() throws JSONException {
        return (HosEntity) get("dutyTime");
    }

    public String getExternalId() throws JSONException {
        return getString("externalId");
    }

    /**
     * Reads the "externalUserName" key written by setExternalUserName.
     */
    public String getExternalName() throws JSONException {
        return getString("externalUserName");
    }

    public String getFleetRef() throws JSONException {
        return getString("fleetRef");
    }

    public String getId() throws JSONException {
        return getString("id");
    }

    public NameEntity getName() throws JSONException {
        return (NameEntity) get("name");
    }

    /**
     * Typing the parameter as CommercialDriversLicenseEntity keeps the cast in the matching getter
     * valid.
     */
    public void setCommercialDriversLicense(CommercialDriversLicenseEntity value) throws JSONException {
        put("commercialDriversLicense", value);
    }

    public void setCycleTime(HosEntity value) throws JSONException {
        put("cycleTime", value);
    }

    public void setDriveTime(HosEntity value) throws JSONException {
        put("driveTime", value);
    }

    public void setDutyTime(HosEntity value) throws JSONException {
        put("dutyTime", value);
    }

    public void setExternalId(String value) throws JSONException {
        put("externalId", value);
    }

    /**
     * Written under "externalUserName", which getExternalName reads.
     */
    public void setExternalUserName(String value) throws JSONException {
        put("externalUserName", value);
    }

    public void setFleetRef(String value) throws JSONException {
        put("fleetRef", value);
    }

    public void setId(String value) throws JSONException {
        put("id", value);
    }

    public void setName(NameEntity value) throws JSONException {
        put("name", value);
    }

    /**
     * Holds the driver's first and last name under the keys first and last.
     */
    public static class NameEntity extends Entity {

        public NameEntity() {
        }

        private NameEntity(String json) throws JSONException {
            super(json);
        }

        /**
         * Must stay public and static, because Entity.replace looks up parse(String) by reflection
         * and invokes it with a null receiver.
         */
        public static NameEntity parse(String json) throws JSONException {
            return new NameEntity(json);
        }

        public String getFirst() throws JSONException {
            return getString("first");
        }
        public String getLast() throws JSONException {
            return getString("last");
        }

        public void setFirst(String value) throws JSONException {
            put("first", value);
        }
        public void setLast(String value) throws JSONException {
            put("last", value);
        }

    }

    /**
     * License record with jurisdiction and number strings, the same key pair LicensePlateEntity
     * uses.
     */
    public static class CommercialDriversLicenseEntity extends Entity {

        public CommercialDriversLicenseEntity() {
        }

        private CommercialDriversLicenseEntity(String json) throws JSONException {
            super(json);
        }

        public static CommercialDriversLicenseEntity parse(String json) throws JSONException {
            return new CommercialDriversLicenseEntity(json);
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

    /**
     * One hours-of-service figure: mark and remaining, both kept as strings, so no time arithmetic
     * happens here.
     */
    public static class HosEntity extends Entity {

        public HosEntity() {
        }

        private HosEntity(String json) throws JSONException {
            super(json);
        }

        public static HosEntity parse(String json) throws JSONException {
            return new HosEntity(json);
        }
    
        public String getMark() throws JSONException {
            return getString("mark");
        }
        public String getRemaining() throws JSONException {
            return getString("remaining");
        }
    
        public void setMark(String value) throws JSONException {
            put("mark", value);
        }
        public void setRemaining(String value) throws JSONException {
            put("remaining", value);
        }

    }

}
