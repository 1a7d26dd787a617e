/*
 * Holds one person's request for access to a vehicle as an Android Parcelable. writeToParcel and
 * the Parcel constructor must handle the same six fields in the same order, and CREATOR links the
 * constructor to the platform. Two requests are equal when their emails match, whatever their
 * other fields hold.
 */
package com.galdanor.serverapi.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Contains information about a person's desire to gain access to the vehicle
 */
public final class SharingRequest implements Parcelable {

    private int id;

    private String name;

    private String email;

    private String agentId;

    private Long photoId;

    private Type type = Type.UNKNOWN;

    public String getEmail() {
        return email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Because only email is compared, a set of requests keeps one entry per email. instanceof
        // is enough here because the class is final.
        if (!(obj instanceof SharingRequest)) return false;
        SharingRequest that = (SharingRequest) obj;
        return Objects.equals(email, that.getEmail());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(email);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.agentId);
        dest.writeValue(this.photoId);
        // A null type is written as -1 so it stays distinct from ordinal 0 (VIN). For example,
        // AGENT_ID is written as 1.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }

    public SharingRequest() {
    }

    protected SharingRequest(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.email = in.readString();
        this.agentId = in.readString();
        this.photoId = (Long) in.readValue(Long.class.getClassLoader());
        int tmpType = in.readInt();
        // Maps -1 back to null and any other number to the constant at that ordinal, so the order
        // of Type's constants fixes how parcels decode.
        this.type = tmpType == -1 ? null : SharingRequest.Type.values()[tmpType];
    }

    public static final Parcelable.Creator<SharingRequest> CREATOR = new Parcelable.Creator<SharingRequest>() {
        @Override
        public SharingRequest createFromParcel(Parcel source) {
            return new SharingRequest(source);
        }

        @Override
        public SharingRequest[] newArray(int size) {
            return new SharingRequest[size];
        }
    };

    public enum Type {
        @SerializedName("vin")
        VIN,
        @SerializedName("agentId")
        AGENT_ID,
        UNKNOWN
    }
}
