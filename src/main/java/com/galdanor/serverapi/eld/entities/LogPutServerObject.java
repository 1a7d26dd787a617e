/*
 * Carries a boxed log info version, trailer numbers and a shipping document number. Only the
 * constructor assigns them, and no getter reads them.
 */
package com.galdanor.serverapi.eld.entities;

public final class LogPutServerObject {

    private Long logInfoVersion;
    private String trailerNumbers;
    private String shippingDocumentNumber;

    public LogPutServerObject(Long logInfoVersion, String trailerNumbers, String shippingDocumentNumber) {
        this.logInfoVersion = logInfoVersion;
        this.trailerNumbers = trailerNumbers;
        this.shippingDocumentNumber = shippingDocumentNumber;
    }
}
