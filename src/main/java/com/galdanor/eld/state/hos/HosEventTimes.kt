package com.galdanor.eld.state.hos

import hos.calculator2.HosEvent

/** The time of a status change, in epoch milliseconds. */
internal val HosEvent.timeMillis: Long
    get() = getTimeMillis()
