/*
 * Mutable result of UiEvent.getVisualContent; NONE with empty data means nothing was found.
 */
package com.pridatra.model;

public class VisualContent {
    public VisualContentType type = VisualContentType.NONE;
    public String data = "";
}
