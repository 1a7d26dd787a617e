/*
 * Bundles a log ID, cropped photo file and file name for document creation.
 */
package com.galdanor.eld.ui.log

import com.galdanor.eld.state.LogId
import java.io.File

data class CreateDocumentData(
    val logId: LogId,
    val croppedPhoto: File,
    val fileName: String
)
