/*
 * Orders Log2 entries by start time, newest first, by negating the ascending comparison.
 */
package com.galdanor.eld.ui.utils;

import java.util.Comparator;

import app.eld.model.Log2;

public final class TimestampDescComparator implements Comparator<Log2> {
    @Override
    public int compare(Log2 l, Log2 r) {
        return -Long.compare(l.getStartDateTime(), r.getStartDateTime());
    }
}
