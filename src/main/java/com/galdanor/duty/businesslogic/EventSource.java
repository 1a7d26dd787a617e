/*
 * Origin of a duty event: the original record or one of two draft kinds.
 */
package com.galdanor.duty.businesslogic;

public enum EventSource {
    ORIGINAL,
    DRAFT_MAIN,
    DRAFT_ADDITIONAL
}
