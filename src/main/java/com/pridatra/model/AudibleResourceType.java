/*
 * Tags what AudibleResource.data holds: FILE an absolute path, B64DATA inline @data/ text.
 */
package com.pridatra.model;

public enum AudibleResourceType {
    FILE,
    RESOURCE,
    B64DATA,
    NONE
}
