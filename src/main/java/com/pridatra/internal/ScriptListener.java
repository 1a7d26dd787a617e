/*
 * Registers a script to run on a named event through a native call and keeps the returned handle
 * in _ptr. close removes the registration and zeroes the handle, so a second close does nothing.
 * The static block loads JDRIVE with no fallback path.
 */
package com.pridatra.internal;

public class ScriptListener {
    private long _ptr = 0;

    public ScriptListener(String event, String script) {
        _ptr = addScriptListener(event, script);
    }

    private native long addScriptListener(String event, String script);
    private native void removeScriptListener(long ptr);

    static {
        System.loadLibrary("JDRIVE");
    }

    public void close() {
        if (_ptr != 0) {
            removeScriptListener(_ptr);
            _ptr = 0;
        }
    }
}
