/*
 * Carries a document's id, current name and extension, along with its log.
 */
package com.galdanor.eld.ui.log

import com.galdanor.eld.state.LogId

data class RenameDocumentData(
    val logId: LogId,
    val documentId: Long,
    val currentName: String,
    val fileExtension: String
)
