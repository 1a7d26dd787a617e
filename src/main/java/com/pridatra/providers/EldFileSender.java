package com.pridatra.providers;

/**
 * Sends an ELD output file to the FMCSA and returns the answer.
 */
public interface EldFileSender {
    String sendToFmcsa(String commentText, String dwSubmissionId);
}
