package com.galdanor.eld.state.autoagenteldcontroller

import com.galdanor.eld.repository.OperatingZone

/**
 * The speed, in km/h, from which the vehicle counts as driving: 5 mph in the USA, 8 km/h in
 * Canada.
 */
internal fun OperatingZone.getDrivingSpeedThreshold(): Float = if (isUsa()) 8.05f else 8.0f
