/*
 * Value object for the current terms-and-conditions and privacy-policy version numbers, with
 * getters only and equality, hashing and string form built from both fields.
 */
package com.galdanor.serverapi.common.entities;

public final class LegalDocumentData {
    private int termsAndConditionsCurrentVersion;
    private int privacyPolicyCurrentVersion;

    public final int getPrivacyPolicyCurrentVersion() {
        return privacyPolicyCurrentVersion;
    }

    public final int getTermsAndConditionsCurrentVersion() {
        return termsAndConditionsCurrentVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test also returns false for a null argument.
        if (!(o instanceof LegalDocumentData)) return false;

        LegalDocumentData that = (LegalDocumentData) o;
        return this.termsAndConditionsCurrentVersion == that.termsAndConditionsCurrentVersion &&
                this.privacyPolicyCurrentVersion == that.privacyPolicyCurrentVersion;
    }

    @Override
    public int hashCode() {
        // Computes terms*31 + privacy, since Integer.hashCode returns the value itself; versions 2
        // and 3 hash to 65, which agrees with equals comparing the same two fields.
        return ((Integer.hashCode(termsAndConditionsCurrentVersion)) * 31) + Integer.hashCode(privacyPolicyCurrentVersion);
    }

    @Override
    public String toString() {
        return "LegalDocumentData(" +
                "termsAndConditionsCurrentVersion=" + termsAndConditionsCurrentVersion +
                ", privacyPolicyCurrentVersion=" + privacyPolicyCurrentVersion +
                ")";
    }
}
