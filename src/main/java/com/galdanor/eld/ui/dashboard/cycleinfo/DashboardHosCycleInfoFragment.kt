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

/**
 * Shows the cycle totals and the reset timers from the shared HOS state, as a page of the
 * dashboard.
 */
internal class DashboardHosCycleInfoFragment : BaseFragment() {
  /**
   * Scoped to the activity, so every dashboard page reads the same HOS state.
   */
  private val hosViewModel: DashboardHosViewModel by activityViewModels()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val binding = HosStatusScrollBinding.inflate(layoutInflater)

    hosViewModel.hosState.observe(viewLifecycleOwner) { data ->
      val result = data.hosResult
      // Any other result type leaves the views as they were; nothing is cleared.
      if (result is DashboardResults) {
        val calculationResult = result.cycleCalculationResult
        val resetWindowTimerData = calculationResult.resetWindowTimer
        val resetCycleTimerData = calculationResult.resetCycleTimer

        binding.cycleRuleValue.text = HosDisplayNames.getDisplayName(data.cycleRule)
        binding.cycleOnDutyValue.text =
          MeasurementFormatter.formatDuration(calculationResult.onDutySinceCycleStart)
        // The label takes the rule's cycle day count, which is null when there is no cycle rule.
        binding.timeWorkedTodayLabel.text =
          getString(R.string.dashboard_cycle_time_on_duty, data.cycleRule?.cycleDayCount)
        binding.timeWorkedTodayValue.text =
          MeasurementFormatter.formatDuration(calculationResult.timeWorkedToday, false)
        binding.onDutyInWindowLabel.text =
          getString(R.string.dashboard_cycle_time_on_duty_in_window, data.cycleRule?.cycleDayCount)
        binding.onDutyInWindowValue.text =
          MeasurementFormatter.formatDuration(calculationResult.onDutyInWindowToday, false)

        binding.onDutyTillOffDutyValue.text =
          MeasurementFormatter.formatDuration(calculationResult.onDutyTillOffDuty, false)
        val timeTillOffDuty = calculationResult.timeTillOffDuty
        // A null value hides the label and the value together, so no row is left without its
        // label.
        if (timeTillOffDuty != null) {
          binding.timeTillOffDutyLabel.isVisible = true
          binding.timeTillOffDutyValue.isVisible = true
          binding.timeTillOffDutyValue.text =
            MeasurementFormatter.formatDuration(timeTillOffDuty, false)
        } else {
          binding.timeTillOffDutyLabel.isGone = true
          binding.timeTillOffDutyValue.isGone = true
        }

        binding.resetWindowIndicator.indicatorData = resetWindowTimerData
        binding.resetCycleIndicator.indicatorData = resetCycleTimerData
      }
    }

    // Help listeners are set once, outside the observer, so state updates never add them again.
    binding.resetWindowIndicator.helpClickListener = View.OnClickListener {
      HosInformationActivity.start(requireContext(), HosInformation.RESET_WINDOW)
    }
    binding.resetCycleIndicator.helpClickListener = View.OnClickListener {
      HosInformationActivity.start(requireContext(), HosInformation.RESET_CYCLE)
    }

    return binding.root
  }
}
