/*
 * Blocking sender: the comment text goes straight to sendEldFileSync, and its result is returned
 * unchanged.
 */
package com.pridatra.providers;

public abstract class EldFileSenderSync implements EldFileSender {

    protected abstract String sendEldFileSync(String file);

    public String sendToFmcsa(String commentText, String dwSubmissionId) {
        return sendEldFileSync(commentText);
    }
}
