/*
 * Tags VisualContent.data: URL holds a location string, HTML holds markup text.
 */
package com.pridatra.model;

public enum VisualContentType {
    URL,
    HTML,
    NONE
}
