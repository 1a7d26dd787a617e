/*
 * Sets a top-level key on a UiEvent body; the empty path selects the body itself.
 */
package com.pridatra.model;

public class EventBuilder {
    public static void setProperty(UiEvent uiEvent, String key, Object value) {
        uiEvent.setProperty("", key, value);
    }
}
