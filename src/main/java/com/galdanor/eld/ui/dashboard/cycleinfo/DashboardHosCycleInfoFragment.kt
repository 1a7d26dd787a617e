/*
 * Fills a scrolling cycle summary from the HOS state held in the activity-scoped
 * DashboardHosViewModel, so it sees the same state as any other fragment using that activity's
 * view model. Each non-null emission whose hosResult is DashboardResults rewrites the cycle rule
 * name, the cycle durations, the off-duty rows and both reset indicators. Any other result type
 * leaves the views as they were. The help listeners are set once and open the matching information
 * screen.
 */
package com.galdanor.eld.ui.dashboard.cycleinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import app.binding.HosStatusScrollBinding
import com.galdanor.eld.R
import com.galdanor.eld.ui.BaseFragment
import com.galdanor.eld.ui.common.hos.HosDisplayNames
import com.galdanor.eld.ui.dashboard.DashboardHosViewModel
import com.galdanor.eld.ui.dashboard.hosinformation.HosInformation
import com.galdanor.eld.ui.dashboard.hosinformation.HosInformationActivity
import com.galdanor.eld.ui.utils.MeasurementFormatter
import hos.cycle3.DashboardResults

internal class DashboardHosCycleInfoFragment : BaseFragment() {
  private val hosViewModel: DashboardHosViewModel by activityViewModels()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val binding = HosStatusScrollBinding.inflate(layoutInflater)

    // Observing with viewLifecycleOwner ties the subscription to this view, so updates stop when
    // the view is destroyed and a recreated view receives the current value again.
    hosViewModel.hosState.observe(viewLifecycleOwner) { data -> data ?: return@observe
      val result = data.hosResult
      if (result is DashboardResults) {
        val calculationResult = result.cycleCalculationResult
        val resetWindowTimerData = calculationResult.resetWindowTimer
        val resetCycleTimerData = calculationResult.resetCycleTimer

        binding.label2.text = HosDisplayNames.getDisplayName(data.cycleRule)
        binding.label4.text =
          MeasurementFormatter.formatDuration(calculationResult.onDutySinceCycleStart)
        // With no cycleRule, the day-count argument passed to the string format is null.
        binding.label5.text =
          getString(R.string.dashboard_cycle_time_on_duty, data.cycleRule?.cycleDayCount)
        binding.label6.text =
          MeasurementFormatter.formatDuration(calculationResult.timeWorkedToday, false)
        binding.label7.text =
          getString(R.string.dashboard_cycle_time_on_duty_in_window, data.cycleRule?.cycleDayCount)
        binding.label8.text =
          MeasurementFormatter.formatDuration(calculationResult.onDutyInWindowToday, false)

        // A missing onDutyTillOffDuty is shown as a zero duration instead of hiding its row.
        binding.label10.text =
          MeasurementFormatter.formatDuration(calculationResult.onDutyTillOffDuty ?: 0, false)
        val timeTillOffDuty = calculationResult.timeTillOffDuty
        // label11 and label12 are shown only when a time until off duty exists. GONE also removes
        // their space from the layout.
        if (timeTillOffDuty != null) {
          binding.label11.isVisible = true
          binding.label12.isVisible = true
          binding.label12.text =
            MeasurementFormatter.formatDuration(timeTillOffDuty, false)
        } else {
          binding.label11.isGone = true
          binding.label12.isGone = true
        }

        // Both indicators are reassigned on every matching emission, so they follow the latest
        // calculation.
        binding.hosIndicator1.indicatorData = resetWindowTimerData
        binding.hosIndicator2.indicatorData = resetCycleTimerData
      }
    }

    // Listeners are attached outside the observer, so they exist before any state arrives and are
    // not re-created on each update.
    binding.hosIndicator1.helpClickListener = View.OnClickListener {
      HosInformationActivity.start(requireContext(), HosInformation.RESET_WINDOW)
    }
    binding.hosIndicator2.helpClickListener = View.OnClickListener {
      HosInformationActivity.start(requireContext(), HosInformation.RESET_CYCLE)
    }

    return binding.root
  }
}
