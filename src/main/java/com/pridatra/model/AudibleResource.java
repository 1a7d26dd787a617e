/*
 * Mutable result of UiEvent.getAudibleResource; the defaults NONE and empty data mean no usable
 * chime was found.
 */
package com.pridatra.model;

public class AudibleResource {
    public AudibleResourceType type = AudibleResourceType.NONE;
    public String data = "";
}
