package com.pridatra.providers;

public abstract class EldFileSenderWithDwId implements EldFileSender {
    protected abstract void sendEldFileWithDwId(String commentText, String dwSubmissionId);

    public String sendToFmcsa(final String commentText, final String dwSubmissionId) {
        // Fire and forget: the caller gets no result and no failure from the send.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendEldFileWithDwId(commentText, dwSubmissionId);
            }
        }).start();

        //Return value is not meant to be used by the client
        return "";
    }
}
