package com.galdanor.eld.ui.dashboard

import hos.calculator2.HosResult
import canada.rules.CanadaCycleRule

/**
 * Provides the HOS data for Dashboard tabs.
 */
data class DashboardTabHosResultData(
    val hosResult: HosResult,
    val maxTimersData: TimerData,
    val cycleRule: CanadaCycleRule?,
    val isSouthCanadaOperatingZone: Boolean
)
