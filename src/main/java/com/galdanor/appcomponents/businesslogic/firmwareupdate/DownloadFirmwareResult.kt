/*
 * Pairs a downloaded firmware file with the extension recorded for it.
 */
package com.galdanor.appcomponents.businesslogic.firmwareupdate

import java.io.File

data class DownloadFirmwareResult(
    val file: File,
    val extension: String
)
