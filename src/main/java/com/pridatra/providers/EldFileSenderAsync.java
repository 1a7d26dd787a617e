/*
 * Adapts a callback-based sender to the blocking sendToFmcsa contract. A worker thread calls the
 * subclass's sendEldFileAsync, and the calling thread waits on a private lock until the callback
 * appends the server result and sets the flag. The flag loop also carries on through spurious
 * wakeups.
 */
package com.pridatra.providers;

import com.pridatra.internal.Log;

public abstract class EldFileSenderAsync implements EldFileSender {
    protected abstract class StringCallback {
        public abstract void callBack(String serverResult);
    }

    protected abstract void sendEldFileAsync(String file, StringCallback callback);

    public String sendToFmcsa(String commentText, String dwSubmissionId) {
        final StringBuilder responseValue = new StringBuilder();
        final Object notificationLock = new Object();
        // Set once the callback has delivered its result, so a response arriving before wait() is not lost
        final boolean[] responded = {false};

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                sendEldFileAsync(commentText, new StringCallback() {
                    @Override
                    public void callBack(String serverResult) {
                        // The append happens before the synchronized block, and the waiter reads
                        // the text only after it holds the lock again, so it sees the full result.
                        responseValue.append(serverResult);
                        synchronized (notificationLock) {
                            responded[0] = true;
                            notificationLock.notify();
                        }
                    }
                });
            }
        };
        new Thread(runnable).start();

        synchronized (notificationLock) {
            try {
                while (!responded[0]) {
                    notificationLock.wait();
                }
            } catch (InterruptedException ex) {
                Log.exception("EldFileSenderAsync.sendToFmcsa",
                            "Interrupted while waiting for response to sendEldFileAsync.");
            }
        }

        return responseValue.toString();
    }
}
