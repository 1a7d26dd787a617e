/*
 * A driver's membership in a company, read through getters only.
 */
package com.galdanor.serverapi.eld.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DriverInCompany {
    private Company company;
    private String eldUserName;
    private Long registrationDate;
    /**
     * Gson reads and writes this field under the key authorizedPersonalUse, so renaming the Java
     * field does not change the JSON. The same holds for yardMoves below.
     */
    @SerializedName("authorizedPersonalUse")
    private boolean isPersonalUseAuthorized;
    @SerializedName("yardMoves")
    private boolean isYardMovesAuthorized;
    private boolean eldExemptDriverStatus;
    /**
     * These ids are boxed, so either rule id may be null.
     */
    private Long usaHosRulesId;
    private Long canadaHosRulesId;
    private List<ChangeLogStartTime> logStartTimeChanges;

    public Long getCanadaHosRulesId() {
        return canadaHosRulesId;
    }

    public Company getCompany() {
        return company;
    }

    public boolean isEldExemptDriverStatus() {
        return eldExemptDriverStatus;
    }

    public String getEldUserName() {
        return eldUserName;
    }

    /**
     * Returns the stored list directly, which may be null. Driver.getDriverInCompanyList, by
     * contrast, substitutes an empty list.
     */
    public List<ChangeLogStartTime> getLogStartTimeChanges() {
        return logStartTimeChanges;
    }

    public Long getRegistrationDate() {
        return registrationDate;
    }

    public Long getUsaHosRulesId() {
        return usaHosRulesId;
    }

    public boolean isPersonalUseAuthorized() {
        return isPersonalUseAuthorized;
    }

    public boolean isYardMovesAuthorized() {
        return isYardMovesAuthorized;
    }
}
