package com.pridatra.providers;

/**
 * An abstract class representing a provider which can coax HOS data into a JSON string
 * for an ELD.
 */
public abstract class HosProvider {

    /**
     * The data type constant which is used to trigger capturing HOS data from a provider.
     */
    public static final String DATATYPE_HOS_JSON_DATA = "hosJson";

    private EldFileSender eldFileSender;

    /**
     * Constructs a new HosProvider instance.
     *
     * @param eldFileSender the ELD file sender to use to send ELD files.
     */
    public HosProvider(EldFileSender eldFileSender) {
        this.eldFileSender = eldFileSender;
    }

    /**
     * Gets the HOS data from a provider data type.
     *
     * @param providerDataType the provider data type.
     * @return JSON containing the HOS data.
     */
    public abstract String getHosData(String providerDataType);

    /**
     * Sends an eld file (provided as a String) to the FMCSA using the supplied EldFileSender.
     *
     * @param commentText The eld file or path to eld file on the device.
     * @param dwSubmissionId Unique submission identifier. May be an empty string.
     * @return The response returned by the EldFileSender.
     * @throws UnsupportedOperationException if no eld file sender implementation was, in fact, provided.
     */
    public String sendEldFile(String commentText, String dwSubmissionId) {
        // A null sender is allowed at construction; the failure only surfaces when a send is
        // attempted.
        if (eldFileSender != null)
            return eldFileSender.sendToFmcsa(commentText, dwSubmissionId);

        throw new UnsupportedOperationException("No EldFileSender was supplied to this HosProvider instance.");
    }
}
