/*
 * Holds a device's version report as Gson fills it from JSON. The raw fields are nullable and
 * keyed by their JSON names, while the public getters turn a missing number into 0 and a missing
 * serial into an empty string. Security arrives as an int and is read back as a flag. Status and
 * the functionality list stay null when the report leaves them out.
 */
package com.galdanor.deviceapi.entities

import com.google.gson.annotations.SerializedName

class Version {
    @SerializedName(value = "protocolVersion")
    private var protocolVersionInternal: Long? = null
    @SerializedName(value = "dtcVersion")
    private var dtcVersionInternal: Int? = null
    @SerializedName(value = "serverVersion")
    private var serverVersionInternal: Long? = null
    @SerializedName(value = "targetSN")
    private var targetSNInternal: String? = null
    @SerializedName(value = "targetFirmwareId")
    private var firmwareId: String? = null
    private var security: Int? = null
    var status: Status? = null
        private set
    var functionality: List<Functionality>? = null
        private set

    val protocolVersion: Long
        get() = protocolVersionInternal ?: 0

    val dtcVersion: Int
        get() = dtcVersionInternal ?: 0

    var targetSN: String
        get() = targetSNInternal ?: ""
        set(targetSN) {
            this.targetSNInternal = targetSN
        }

    val serverVersion: Long
        get() = serverVersionInternal ?: 0

    /**
     * Both a missing value and 0 read as false, and any other value, such as 2, reads as true.
     */
    val isSecurity: Boolean
        get() = security != null && security != 0

    /**
     * Writes the flag in the same int form, 1 or 0, that isSecurity reads.
     */
    fun setSecurity(security: Boolean) {
        this.security = if (security) 1 else 0
    }

    enum class Status {
        @SerializedName(value = "master")
        MASTER,
        @SerializedName(value = "slave")
        SLAVE
    }

    /**
     * One entry of the functionality list, pairing a feature type with the protocol version
     * reported for it.
     */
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
