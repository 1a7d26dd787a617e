/*
 * Describes a handover of a vehicle from a sender to a recipient, with contact data, an SMS notice
 * flag and a message.
 */
package com.galdanor.serverapi.entities;

import com.google.gson.annotations.SerializedName;

public final class VehicleHandover {

    private long id;
    private long vehicleId;
    private String version;
    private String senderEmail;
    private String senderName;
    private String recipientName;
    private String recipientEmail;
    private String recipientPhoneNumber;
    private boolean notifyViaSMS;
    private String message;
    private Type type;

    /**
     * Direction of the handover, keyed in JSON as "incoming" or "outcoming".
     */
    public enum Type {
        @SerializedName("incoming")
        INCOMING,
        @SerializedName("outcoming")
        OUTCOMING
    }
}
