/*
 * Driver profile read through getters, with two nested enums that give Gson names for the
 * measurement system and the operating zone. Some getters replace null with a default, while
 * others return the field as is.
 */
package com.galdanor.serverapi.eld.entities;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public final class Driver {
    private Long id;
    private Boolean isDemo;
    private MeasurementSystem measurementSystem;
    private Long licenseIssuingStateId;
    private String licenseNumber;
    private Long photoId;
    private String email;
    private String firstName;
    private String lastName;
    private String phone;
    private OperatingZone operatingZone;
    private List<DriverInCompany> driverInCompanyList;
    private Integer privacyPolicyAcceptedVersion;
    private Integer termsAndConditionsAcceptedVersion;

    /**
     * When the field is null, this returns Collections.emptyList(), so callers can iterate without
     * a null check. That empty list is immutable, and calling add on it throws
     * UnsupportedOperationException. A non-null list is returned as stored.
     */
    public List<DriverInCompany> getDriverInCompanyList() {
        return driverInCompanyList != null ? driverInCompanyList : Collections.emptyList();
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public Long getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public Long getLicenseIssuingStateId() {
        return licenseIssuingStateId;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public MeasurementSystem getMeasurementSystem() {
        return measurementSystem;
    }

    public OperatingZone getOperatingZone() {
        return operatingZone;
    }

    public String getPhone() {
        return phone;
    }

    public Long getPhotoId() {
        return photoId;
    }


    /**
     * A missing version reads as 0, so a caller cannot tell null apart from 0. The next getter
     * follows the same rule.
     */
    public Integer getPrivacyPolicyAcceptedVersion() {
        return privacyPolicyAcceptedVersion != null ? privacyPolicyAcceptedVersion : 0;
    }

    public Integer getTermsAndConditionsAcceptedVersion() {
        return termsAndConditionsAcceptedVersion != null ? termsAndConditionsAcceptedVersion : 0;
    }

    /**
     * Unlike the two getters above, this returns the boxed value with no default. Unboxing it to
     * boolean therefore throws NullPointerException when it is unset.
     */
    public Boolean isDemo() {
        return isDemo;
    }

    public enum MeasurementSystem {
        @SerializedName("Imperial")
        IMPERIAL,
        @SerializedName("Metric")
        METRIC
    }

    public enum OperatingZone {
        @SerializedName("CanadaSouth")
        CANADA_SOUTH,
        @SerializedName("CanadaNorth")
        CANADA_NORTH,
        @SerializedName("USA")
        USA
    }
}
