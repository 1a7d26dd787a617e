/*
 * Ping result record that exposes only lastSuccessPingDate, a boxed Long that may be null.
 */
package com.galdanor.serverapi.eld.entities;

public class FmcsaPing {

    private Long pingDate;
    private Long lastSuccessPingDate;
    private boolean isSuccess;
    private String detail;
    private String status;
    private String broadcast;

    public Long getLastSuccessPingDate() {
        return this.lastSuccessPingDate;
    }
}
