/*
 * Mutable connection record filled through setters only, and no getter reads the fields back. The
 * boxed Long fields let null mean a value was never set.
 */
package com.galdanor.serverapi.eld.entities;

public final class Connection {
    private Long companyId;
    private Long driverId;
    private Long connectionDate;
    private String vin;
    private String cmvNumber;
    private String trailerNumbers;
    private String autoAgentId;

    /**
     * Each setter stores its argument as given, null included, without any check.
     */
    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public void setConnectionDate(Long connectionDate) {
        this.connectionDate = connectionDate;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setCmvNumber(String cmvNumber) {
        this.cmvNumber = cmvNumber;
    }

    public void setTrailerNumbers(String trailerNumbers) {
        this.trailerNumbers = trailerNumbers;
    }

    public void setAutoAgentId(String autoAgentId) {
        this.autoAgentId = autoAgentId;
    }
}
