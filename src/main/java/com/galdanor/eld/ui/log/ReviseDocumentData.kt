/*
 * Identifies an existing document within a log, with its current name and editability.
 */
package com.galdanor.eld.ui.log

import com.galdanor.eld.state.LogId

data class ReviseDocumentData(
    val logId: LogId,
    val documentId: Long,
    val currentName: String,
    val editable: Boolean
)
