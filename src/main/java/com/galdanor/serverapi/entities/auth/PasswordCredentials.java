package com.galdanor.serverapi.entities.auth;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in with a user name (the email) and a password. Parcelable, so screens can hand it on.
 */
public final class PasswordCredentials implements Credentials, Parcelable {

    private final String username;

    private final String password;

    public PasswordCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public Map<String, String> getAuthParams() {
        // Built anew on each call, like the other credentials.
        Map<String, String> authMap = new HashMap<>(3);
        authMap.put("grant_type", "password");
        authMap.put("username", username);
        authMap.put("password", password);
        return authMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(password);
    }

    public static final Creator<PasswordCredentials> CREATOR = new Creator<PasswordCredentials>() {
        @Override
        public PasswordCredentials createFromParcel(Parcel source) {
            return new PasswordCredentials(source.readString(), source.readString());
        }

        @Override
        public PasswordCredentials[] newArray(int size) {
            return new PasswordCredentials[size];
        }
    };
}
