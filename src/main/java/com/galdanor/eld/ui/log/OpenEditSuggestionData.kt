package com.galdanor.eld.ui.log

/**
 * The edit suggestion to open, and whether the current driver made it.
 */
data class OpenEditSuggestionData(
    val suggestionId: Long,
    val createdByDriver: Boolean
)
