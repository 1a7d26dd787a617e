/*
 * Firmware catalogue saved as JSON, held as separate public and restricted lists; @Keep keeps the
 * class from being removed or renamed when the app is shrunk.
 */
package com.galdanor.appcomponents.businesslogic.firmwareupdate

import androidx.annotation.Keep

@Keep
data class FirmwaresData(
    val publicFirmwares: List<FirmwareFileInfo>,
    val restrictedFirmwares: List<FirmwareFileInfo>
)
