/*
 * Immutable value holding an event's time, terminal time zone id, type and code, with equality,
 * hashing and text built from all four fields.
 */
package com.galdanor.eld.ui.log.events.editor

import com.galdanor.eld.repository.EventType

class InitialEventInfo {
    private val eventTime: Long
    private val terminalTimeZoneId: Long
    private val type: EventType
    private val code: Int

    constructor(eventTime: Long, terminalTimeZoneId: Long, type: EventType, code: Int) {
        this.eventTime = eventTime
        this.terminalTimeZoneId = terminalTimeZoneId
        this.type = type
        this.code = code
    }

    fun getEventTime(): Long {
        return eventTime
    }

    fun getTerminalTimeZoneId(): Long {
        return terminalTimeZoneId
    }

    fun getType(): EventType {
        return type
    }

    fun getCode(): Int {
        return code
    }


    /**
     * Two instances are equal only when time, time zone id, type and code all match, so it works
     * as a map key or for change detection.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InitialEventInfo) return false

        if (eventTime != other.eventTime) return false
        if (terminalTimeZoneId != other.terminalTimeZoneId) return false
        if (type != other.type) return false
        return code == other.code
    }

    /**
     * Combines the fields in the same order as equals with factor 31, keeping equal instances at
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = eventTime.hashCode()
        result = 31 * result + terminalTimeZoneId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + code
        return result
    }

    override fun toString(): String {
        return "InitialEventInfo(eventTime=$eventTime, terminalTimeZoneId=$terminalTimeZoneId, type=$type, code=$code)"
    }


}
