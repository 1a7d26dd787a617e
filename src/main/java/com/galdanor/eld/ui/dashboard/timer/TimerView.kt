package com.galdanor.eld.ui.dashboard.timer

/**
 * A dashboard timer that shows the time left against its limit.
 */
interface TimerView {
    fun setMaxTime(value: Long?)

    fun setTimeLeft(value: Long?, animated: Boolean)
}
