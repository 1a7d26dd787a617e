/*
 * Holds a DTC definition's filename and version plus a local File, and makes it Parcelable. The
 * parcel constructor reads the fields in exactly the order writeToParcel writes them: string, int,
 * then serializable.
 */
package com.galdanor.deviceapi.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * DTC definition.
 */
public class DTCDefinition implements Parcelable {
    private String filename;
    private int version;
    /**
     * Transient, so serializers that honour the modifier, such as Gson by default, leave it out;
     * parcels still carry it through writeSerializable.
     */
    private transient File file;

    public String getFilename() {
        return filename;
    }

    public int getVersion() {
        return version;
    }

    public DTCDefinition() {
    }


    public DTCDefinition(String filename, int version, File file) {
        this.filename = filename;
        this.version = version;
        this.file = file;
    }

    protected DTCDefinition(Parcel in) {
        filename = in.readString();
        version = in.readInt();
        // Must stay in step with writeToParcel; reordering either side alone makes parcels read
        // the wrong values.
        file = (File) in.readSerializable();
    }

    public static final Creator<DTCDefinition> CREATOR = new Creator<DTCDefinition>() {
        @Override
        public DTCDefinition createFromParcel(Parcel in) {
            return new DTCDefinition(in);
        }

        @Override
        public DTCDefinition[] newArray(int size) {
            return new DTCDefinition[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filename);
        dest.writeInt(version);
        dest.writeSerializable(file);
    }
}
