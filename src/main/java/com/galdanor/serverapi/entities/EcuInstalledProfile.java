/*
 * Records which profile is installed, when it was installed and at which version. Two records are
 * equal only when all three values match, and the hash is built from the same three fields.
 */
package com.galdanor.serverapi.entities;

import java.util.Objects;

public final class EcuInstalledProfile {
    private String publicId;
    private long installationDate;
    private long version;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Compares the exact class, so a null argument or any other type gives false before the
        // cast.
        if (obj == null || obj.getClass() != EcuInstalledProfile.class) return false;
        EcuInstalledProfile profile = (EcuInstalledProfile) obj;
        if (installationDate != profile.installationDate) return false;
        if (version != profile.version) return false;
        // Objects.equals treats two null publicIds as equal and never throws on null.
        return Objects.equals(publicId, profile.publicId);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal records always share a hash code.
        return Objects.hash(installationDate, publicId, version);
    }
}
