package com.galdanor.eld.state.autoagenteldcontroller;

import com.galdanor.eld.utils.TimeRange;

/**
 * Measures one driving interval; the range is zero to zero when cleared.
 */
interface DrivingTimer {
    void start(long startTimestamp);

    /**
     * @return start timestamp and end timestamp, both are in milliseconds
     */
    TimeRange getRange();

    void clear();

    void stop();
}
