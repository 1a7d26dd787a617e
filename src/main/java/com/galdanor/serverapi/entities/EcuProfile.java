/*
 * Describes an ECU profile: its metadata, its ECM and TCM file references, vehicle data and the
 * owning technician. Identity rests on publicId alone. Two profiles with the same id are equal
 * even when every other field differs, and hashCode follows the same rule.
 */
package com.galdanor.serverapi.entities;

public final class EcuProfile {
    private String publicId;
    private long creationTime;
    private long canCommandsVersion;
    private String name;
    private String calId;
    private String releaseNotes;
    private String description;
    private EcuFileInfo ecmFile;
    private EcuFileInfo tcmFile;
    private EcuProfileVehicleData vehicleData;
    private Technician company;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check makes a null argument or any other type unequal before the cast.
        if (o == null || o.getClass() != EcuProfile.class) return false;

        EcuProfile that = (EcuProfile)o;
        // Two profiles with null publicIds also count as equal here.
        return publicId != null ? publicId.equals(that.publicId) : that.publicId == null;
    }

    @Override
    public int hashCode() {
        // Null ids hash to 0, which keeps hashCode consistent with the null case in equals.
        return publicId != null ? publicId.hashCode() : 0;
    }

    /**
     * Private non-static inner class: a file reference with id, name and version, used for both
     * the ecmFile and tcmFile fields.
     */
    private class EcuFileInfo {
        private long id;
        private String name;
        private long version;
    }
}
