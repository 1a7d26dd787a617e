/*
 * Static logging helpers that each forward to JDrive.instance().log. The level name goes in the
 * first argument, which the native signature names tag, and the caller's tag goes in the second,
 * named category. The first call creates the JDrive singleton if it does not exist yet.
 */
package com.pridatra.internal;

public class Log {
    public static void debug(String tag, String message) {
        JDrive.instance().log("debug", tag, message);
    }

    public static void event(String tag, String message) {
        JDrive.instance().log("event", tag, message);
    }

    public static void exception(String tag, String message) {
        JDrive.instance().log("exception", tag, message);
    }

    public static void info(String tag, String message) {
        JDrive.instance().log("info", tag, message);
    }

    public static void trace(String tag, String message) {
        JDrive.instance().log("trace", tag, message);
    }

    public static void warn(String tag, String message) {
        JDrive.instance().log("warn", tag, message);
    }
}
