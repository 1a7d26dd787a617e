package com.galdanor.eld.ui.log

import app.eld.model.CoDriverSession

/** Orders co-driver sessions by last update time, newest first. */
class CoDriverComparator : Comparator<CoDriverSession> {

    override fun compare(o1: CoDriverSession, o2: CoDriverSession): Int {
        // Arguments are swapped so the later time sorts first; compareValues puts null before
        // non-null, so sessions with a null time end up last.
        return compareValues(o2.lastUpdateDateTime, o1.lastUpdateDateTime)
    }
}
