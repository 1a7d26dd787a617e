package com.galdanor.eld.ui.dvir.view.info

import android.content.Context

/**
 * One note of an inspection; author and time are built from a Context when they are shown.
 */
class NoteItem(
    val text: String,
    val author: (Context) -> String,
    val time: (Context) -> String,
    val id: String
)
