/*
 * Holds up to seven entities as members of one JSON object: association, credential, driver,
 * device, fleet, vehicle and reseller. parse reads the text and passes each member key with its
 * class to Entity.replace. The getters cast the stored value back to that class, and the setters
 * store a typed entity directly.
 */
package com.pridatra.entities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends JSONObject rather than Entity, so it calls Entity.replace by class name and has no
 * toIso8601.
 */
public class EntityInfo extends JSONObject {

    public EntityInfo() {
    }

    private EntityInfo(String json) throws JSONException {
        super(json);
    }

    /**
     * Declares no checked exception: a JSONException from malformed text is rethrown unchanged
     * through sneakyThrow. A member that is not an object, or that replace cannot convert, is
     * dropped instead of failing the whole parse.
     */
    public static EntityInfo parse(String json) {
        try {
            EntityInfo entity = new EntityInfo(json);

            Entity.replace(entity, "association", AssociationEntity.class);
            Entity.replace(entity, "credential", CredentialEntity.class);
            Entity.replace(entity, "driver", DriverEntity.class);
            Entity.replace(entity, "device", DeviceEntity.class);
            Entity.replace(entity, "fleet", FleetEntity.class);
            Entity.replace(entity, "vehicle", VehicleEntity.class);
            Entity.replace(entity, "reseller", ResellerEntity.class);

            return entity;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * get throws JSONException when the member is absent, for example after parse dropped it.
     */
    public AssociationEntity getAssociation() throws JSONException {
        return (AssociationEntity) get("association");
    }

    /**
     * Like setCredential, passes its JSONException on unchecked, so callers need not catch it.
     */
    public CredentialEntity getCredential() {
        try {
            return (CredentialEntity) get("credential");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public DeviceEntity getDevice() throws JSONException {
        return (DeviceEntity) get("device");
    }

    public DriverEntity getDriver() throws JSONException {
        return (DriverEntity) get("driver");
    }

    public FleetEntity getFleet() throws JSONException {
        return (FleetEntity) get("fleet");
    }

    public ResellerEntity getReseller() throws JSONException {
        return (ResellerEntity) get("reseller");
    }

    public VehicleEntity getVehicle() throws JSONException {
        return (VehicleEntity) get("vehicle");
    }

    public void setAssociation(AssociationEntity value) throws JSONException {
        put("association", value);
    }

    public void setCredential(CredentialEntity value) {
        try {
            put("credential", value);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public void setDevice(DeviceEntity value) throws JSONException {
        put("device", value);
    }

    public void setDriver(DriverEntity value) throws JSONException {
        put("driver", value);
    }

    public void setFleet(FleetEntity value) throws JSONException {
        put("fleet", value);
    }

    public void setReseller(ResellerEntity value) throws JSONException {
        put("reseller", value);
    }

    public void setVehicle(VehicleEntity value) throws JSONException {
        put("vehicle", value);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
