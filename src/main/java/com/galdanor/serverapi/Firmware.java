/*
 * Exposes one shared instance through INSTANCE, since the constructor is private, and keeps a
 * private static ApiProvider for FirmwareApi.
 */
package com.galdanor.serverapi;

public final class Firmware {
    public static final Firmware INSTANCE = new Firmware();
    private static final ApiProvider<FirmwareApi> PROVIDER = new ApiProvider<>(FirmwareApi.class);
    private Firmware() {}
}
