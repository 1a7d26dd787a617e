/*
 * Holds fixed timeouts for selected request methods, filled once when the object is first used.
 * Lookups for any method not listed return the caller's default.
 */
package com.galdanor.deviceapi.realdevice

import com.galdanor.deviceapi.Method

object RequestTimeouts {
    private val TIMEOUT_MAP: MutableMap<Method, Long> =
        LinkedHashMap()

    init {
        // START_FLASH gets 40000, while PREPARE_FLASH and COMPLETE_FLASH get 300000, the largest
        // value in the table.
        TIMEOUT_MAP.put(
            Method.START_FLASH,
            40000.toLong()
        )
        TIMEOUT_MAP.put(
            Method.PREPARE_FLASH,
            300000.toLong()
        )
        TIMEOUT_MAP.put(
            Method.COMPLETE_FLASH,
            300000.toLong()
        )
        TIMEOUT_MAP.put(
            Method.PREPARE_OPERATION_LOG,
            45000L
        )
        TIMEOUT_MAP.put(
            Method.UPDATE_DTC,
            15000L
        )
        TIMEOUT_MAP.put(
            Method.GET_DTCS,
            10000L
        )
        TIMEOUT_MAP.put(
            Method.SET_CAR_INFO,
            20000L
        )
        TIMEOUT_MAP.put(
            Method.REQUEST_VEHICLE_INFO,
            20000L
        )
        TIMEOUT_MAP.put(
            Method.START_DEMO,
            10000L
        )
    }

    /**
     * getTimeout(Method.GET_DTCS, d) returns 10000 whatever d is, while a method with no entry
     * returns d unchanged.
     */
    fun getTimeout(method: Method, defaultTimeout: Long): Long {
        val timeout = TIMEOUT_MAP[method]
        if (timeout != null) {
            return timeout
        }
        return defaultTimeout
    }
}
