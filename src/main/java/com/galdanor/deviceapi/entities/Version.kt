package com.galdanor.deviceapi.entities

import f5.c_2

class Version {
    @c_2(value = "protocolVersion")
    private var protocolVersionInternal: Long? = null
    @c_2(value = "dtcVersion")
    private var dtcVersionInternal: Int? = null
    @c_2(value = "serverVersion")
    private var serverVersionInternal: Long? = null
    @c_2(value = "targetSN")
    private var targetSNInternal: String? = null
    @c_2(value = "targetFirmwareId")
    private var firmwareId: String? = null
    /**
     * Stored as an integer on the wire; any non-zero value counts as security enabled.
     */
    private var security: Int? = null
    var status: Status? = null
        private set
    var functionality: List<Functionality>? = null
        private set

    val protocolVersion: Long
        get() = protocolVersionInternal ?: 0

    val dtcVersion: Int
        get() = dtcVersionInternal ?: 0

    /**
     * A missing serial reads as an empty string, never null.
     */
    var targetSN: String
        get() = targetSNInternal ?: ""
        set(targetSN) {
            this.targetSNInternal = targetSN
        }

    val serverVersion: Long
        get() = serverVersionInternal ?: 0

    /**
     * Null and 0 both read as false.
     */
    val isSecurity: Boolean
        get() = security != null && security != 0

    fun setSecurity(security: Boolean) {
        this.security = if (security) 1 else 0
    }

    enum class Status {
        @c_2(value = "master")
        MASTER,
        @c_2(value = "slave")
        SLAVE
    }

    class Functionality {
        var type: Type? = null
            private set
        var protocolVersion: Long? = null
            private set

        enum class Type {
            AA,
            ELD
        }
    }
}
