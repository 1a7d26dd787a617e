/*
 * Wraps a native queue listener whose handle is kept in _ptr. The public constructors register a
 * listener on a named queue and store the returned handle, while the protected no-argument
 * constructor leaves it at zero, so that object starts out closed. pop, size and getEvent forward
 * to native calls only while the handle is nonzero; otherwise they return an empty string, zero or
 * null. close releases the listener and zeroes the handle, so calling it twice does nothing and
 * later reads fall back to those defaults.
 */
package com.pridatra.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class EventQueue {
    private static final String TAG = "QueueListener";
    private long _ptr = 0;

    protected EventQueue() {}

    public String pop() {
        if (_ptr != 0)
            return pop(_ptr);
        else
            return "";
    }

    public int size() {
        if (_ptr != 0)
            return size(_ptr);
        else
            return 0;
    }

    public EventQueue(String queue) {
        _ptr = addQueueListener(queue);
    }

    public EventQueue(String queue, boolean deliverUnprocessed, boolean timestamp) {
        _ptr = addQueueListenerWithOptions(queue, deliverUnprocessed, timestamp);
    }

    private native long addQueueListener(String queue);
    private native long addQueueListenerWithOptions(String queue, boolean deliverUnprocessed, boolean timestamp);
    private native void removeQueueListener(long ptr);
    private native String pop(long ptr);
    private native int size(long ptr);

    static {
        try {
            // The JDRIVE library must load before any native method here can be called; if the
            // normal library search fails, it is loaded by absolute file name from the directory
            // in the drive.library.path system property.
            System.loadLibrary("JDRIVE");
        } catch (UnsatisfiedLinkError linkError) {
            System.load(System.getProperty("drive.library.path") + "/libJDRIVE.so");
        }
    }

    public void close() {
        if (_ptr != 0) {
            removeQueueListener(_ptr);
            _ptr = 0;
        }
    }

    public String getEvent() {
        if (_ptr != 0) {
            return pop();
        } else {
            return null;
        }
    }

    /**
     * Parses the event text as JSON and returns its TS value, or an empty string when the key is
     * absent or the text is not valid JSON, in which case the parse error is also logged.
     */
    public String getEventTS(String event) {
        try {
            JSONObject eventObj = new JSONObject(event);
            if (eventObj.has("TS")) {
                return eventObj.getString("TS");
            }
        } catch (JSONException je) {
            Log.exception(TAG, je.getMessage());
        }
        return "";
    }

    public boolean isClosed() {
        return (_ptr == 0);
    }
}
