package com.galdanor.eld.ui.logdetails.editor.edit

import app.eld.model.ConnectionSession

/**
 * Orders entries from the most recently updated to the oldest.
 */
internal class EntryDateComparator : Comparator<ConnectionSession> {

    override fun compare(o1: ConnectionSession, o2: ConnectionSession): Int {
        // Arguments are swapped to sort newest first; compareValues puts null first, so a session
        // without a date sorts last.
        return compareValues(o2.lastUpdateDateTime, o1.lastUpdateDateTime)
    }
}
