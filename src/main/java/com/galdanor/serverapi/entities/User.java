/*
 * Holds a user's profile: a version counter, contact data, an optional birth date, photo id and
 * balance, and the versions of the terms and privacy policy the user accepted. equals compares all
 * ten fields.
 */
package com.galdanor.serverapi.entities;

import java.util.Objects;

public final class User {

    private long id;
    private long version;
    private String name;
    private String email;
    private String phone;
    /**
     * Boxed fields may be null, and Objects.equals and Objects.hash treat two nulls as equal.
     */
    private Long birthDate;
    private Long photoId;
    private Long balance;

    private Integer termsAndConditionsAcceptedVersion;
    private Integer privacyPolicyAcceptedVersion;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        User that = (User) o;
        return this.id == that.id &&
                this.version == that.version &&
                Objects.equals(this.name, that.name) &&
                Objects.equals(this.email, that.email) &&
                Objects.equals(this.phone, that.phone) &&
                Objects.equals(this.birthDate, that.birthDate) &&
                Objects.equals(this.photoId, that.photoId) &&
                Objects.equals(this.balance, that.balance) &&
                Objects.equals(this.termsAndConditionsAcceptedVersion, that.termsAndConditionsAcceptedVersion) &&
                Objects.equals(this.privacyPolicyAcceptedVersion, that.privacyPolicyAcceptedVersion);
    }

    @Override
    public int hashCode() {
        // The same ten fields as equals in a different order, which keeps equal users hashing
        // alike.
        return Objects.hash(id, name, email, phone, version, birthDate, photoId, balance,
                termsAndConditionsAcceptedVersion, privacyPolicyAcceptedVersion);
    }
}
