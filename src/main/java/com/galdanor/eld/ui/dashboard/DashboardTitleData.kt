package com.galdanor.eld.ui.dashboard

import logpager.LogPagerAdapter

/**
 * Title and subtitle are kept as a pair so they change together.
 */
data class DashboardTitleData(
    val title: LogPagerAdapter,
    val subtitle: LogPagerAdapter,
)
