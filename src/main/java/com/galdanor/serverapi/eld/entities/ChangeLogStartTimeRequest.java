/*
 * Immutable request carrying a company id, a request time and a log start time. The constructor
 * sets them once and no getter exposes them.
 */
package com.galdanor.serverapi.eld.entities;

public final class ChangeLogStartTimeRequest {

    private final long companyId;
    private final long requestDateTime;
    private final long logStartTime;

    public ChangeLogStartTimeRequest(long companyId, long requestDateTime, long logStartTime) {
        this.companyId = companyId;
        this.requestDateTime = requestDateTime;
        this.logStartTime = logStartTime;
    }
}
