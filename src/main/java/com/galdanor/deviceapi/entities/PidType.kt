/*
 * Looks up a PID kind by its numeric id. -1 gives UNKNOWN, 0 and 1 give their named kinds, and any
 * other id falls back to OTHER.
 */
package com.galdanor.deviceapi.entities

enum class PidType(val id: Int) {
    UNKNOWN(-1),
    GEAR(0),
    TORQUE_CONVERTOR(1),
    OTHER(Int.MAX_VALUE);

    companion object {
        fun fromId(id: Int): PidType {
            for (pidType in entries) {
                if (pidType.id == id) {
                    return pidType
                }
            }
            return OTHER
        }
    }
}
