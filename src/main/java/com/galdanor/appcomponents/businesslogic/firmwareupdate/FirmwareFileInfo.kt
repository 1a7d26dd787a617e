/*
 * Describes one firmware file for a device generation: immutable catalogue fields plus mutable
 * local download state that can be set directly or copied from another instance.
 */
package com.galdanor.appcomponents.businesslogic.firmwareupdate

import androidx.annotation.Keep
import com.galdanor.deviceapi.DeviceGeneration

@Keep
data class FirmwareFileInfo(
    val deviceGeneration: DeviceGeneration,
    val versionNumberLong: Long,
    val privateComments: String?,
    val releaseNotes: String?,
    val key: String,
    val id: Long,
    val isRestricted: Boolean,
    val restrictedByEmail: Boolean,
    val autoAgentId: String?,
    val ownerId: Long?,
    var fileExtension: String? = null,
    var isDownloaded: Boolean = false,
    var installationErrorCount: Int = 0,
    var isBrokenFirmware: Boolean = false
) {

    /**
     * Overwrites all four download-state fields at once; the parameter order differs from the
     * constructor's field order.
     */
    fun setDownloadData(
        fileExtension: String?,
        installationErrorCount: Int,
        isBrokenFirmware: Boolean,
        isDownloaded: Boolean
    ) {
        this.fileExtension = fileExtension
        this.isDownloaded = isDownloaded
        this.installationErrorCount = installationErrorCount
        this.isBrokenFirmware = isBrokenFirmware
    }

    /**
     * Mutates and returns this, so calls can be chained; a null info keeps the current download
     * state, and catalogue fields are never copied.
     */
    fun updateWithOldData(info: FirmwareFileInfo?): FirmwareFileInfo {
        info?.let { oldInfo ->
            this.fileExtension = oldInfo.fileExtension
            this.isDownloaded = oldInfo.isDownloaded
            this.installationErrorCount = oldInfo.installationErrorCount
            this.isBrokenFirmware = oldInfo.isBrokenFirmware
        }

        return this
    }
}
