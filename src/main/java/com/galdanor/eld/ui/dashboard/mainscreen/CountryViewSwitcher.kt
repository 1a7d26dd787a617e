/*
 * Shows either the USA cycle panel or the Canada duty-buttons panel of the dashboard and reports
 * which one is showing by reading their visibility. selectCountry makes one panel visible, hides
 * the other, and returns a new map from timer type to that panel's timer views. detectCountry
 * reads that choice back later, so it reflects whatever selectCountry or the layout last set.
 */
package com.galdanor.eld.ui.dashboard.mainscreen

import androidx.core.view.isVisible
import app.binding.DashboardPanelBinding
import com.galdanor.eld.repository.Country
import com.galdanor.eld.ui.dashboard.timer.TimerView
import java.util.HashMap

class CountryViewSwitcher(private val binding: DashboardPanelBinding) {

    /**
     * The cycle panel is checked first, so the result is USA if both panels are visible and null
     * if neither is.
     */
    fun detectCountry(): Country? =
        when {
            binding.cyclepanel.root.isVisible -> Country.USA
            binding.dutyButtons.root.isVisible -> Country.CANADA
            else -> null
        }

    /**
     * USA fills four entries, including BREAK, while Canada fills three and has no BREAK entry, so
     * callers must handle a missing key. Any other Country returns an empty map and leaves both
     * panels' visibility unchanged.
     */
    fun selectCountry(country: Country): HashMap<MainDashboardUiHelper.TimerType, TimerView> =
        HashMap<MainDashboardUiHelper.TimerType, TimerView>().apply {
            when (country) {
                Country.USA -> {
                    binding.cyclepanel.root.isVisible = true
                    binding.dutyButtons.root.isVisible = false

                    clear()
                    // The numbered circle timers are not in type order: BREAK is slot 1, CYCLE
                    // slot 2, DRIVE slot 3 and SHIFT slot 4.
                    put(
                        MainDashboardUiHelper.TimerType.DRIVE,
                        binding.cyclepanel.circleTimer3
                    )
                    put(
                        MainDashboardUiHelper.TimerType.CYCLE,
                        binding.cyclepanel.circleTimer2
                    )
                    put(
                        MainDashboardUiHelper.TimerType.SHIFT,
                        binding.cyclepanel.circleTimer4
                    )
                    put(
                        MainDashboardUiHelper.TimerType.BREAK,
                        binding.cyclepanel.circleTimer1
                    )
                }
                Country.CANADA -> {
                    binding.cyclepanel.root.isVisible = false
                    binding.dutyButtons.root.isVisible = true

                    clear()
                    put(MainDashboardUiHelper.TimerType.DRIVE, binding.dutyButtons.secondTimer)
                    put(MainDashboardUiHelper.TimerType.CYCLE, binding.dutyButtons.firstTimer)
                    put(MainDashboardUiHelper.TimerType.SHIFT, binding.dutyButtons.thirdTimer)
                }
                else -> {}
            }
        }
}
