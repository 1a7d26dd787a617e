/*
 * Shows the detailed HOS indicators and a status line for the dashboard, driven by two LiveData
 * streams of the activity-scoped DashboardHosViewModel. The hosState observer maps the detailed
 * part of a DashboardResults onto six indicator views. The driving and shift timers are always
 * bound, the on-duty timer only when present, and the three daily timers only for the south-Canada
 * zone. The tick observer rewrites the status line with a relative time text. Each indicator's
 * help button opens its own HosInformation topic.
 */
package com.galdanor.eld.ui.dashboard.detailedinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import app.binding.HosIndicatorsBinding
import com.galdanor.eld.R
import com.galdanor.eld.ui.BaseFragment
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.dashboard.DashboardHosViewModel
import com.galdanor.eld.ui.dashboard.hosinformation.HosInformation
import com.galdanor.eld.ui.dashboard.hosinformation.HosInformationActivity
import com.galdanor.eld.ui.utils.TimeFormatUtils
import com.galdanor.hoscalculator.canada.DailyDrivingLimitationType
import com.galdanor.hoscalculator.canada.DrivingLimitationType
import hos.cycle3.DashboardResults

class DashboardHosDetailedInfoFragment : BaseFragment() {
  private val hosViewModel: DashboardHosViewModel by activityViewModels()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val binding = HosIndicatorsBinding.inflate(layoutInflater)

    // label1 receives insets from InsetHelper once, before any data is bound.
    binding.label1.let {
      InsetHelper.applyInsets(it)
    }

    hosViewModel.hosState.observe(viewLifecycleOwner) { data -> data ?: return@observe
      val result = data.hosResult
      if (result is DashboardResults) {
        val uiData = result.uiDetailedResult
        val drivingTimerData = uiData.drivingIndicator
        val onDutyTimerData = uiData.onDutyIndicator
        val offDutyTimerData = uiData.shiftIndicator

        val dailyDrivingTimerData = uiData.dailyDrivingIndicator
        val dailyOnDutyTimerData = uiData.dailyOnIndicator
        val dailyOffDutyTimerData = uiData.dailyOffIndicator

        binding.hosIndicator1.indicatorData = drivingTimerData
        // BY_SHIFT and BY_ON_DUTY each pick their own description text. Any other value sets
        // descriptionRes to null.
        binding.hosIndicator1.descriptionRes = when (uiData.drivingLimitationType) {
          DrivingLimitationType.BY_SHIFT -> R.string.indicator_driving_descr_by_shift
          DrivingLimitationType.BY_ON_DUTY -> R.string.indicator_driving_descr_by_on_duty
          else -> null
        }
        // The let block ends in an assignment and so returns Unit, never null. Because of this,
        // run executes only when onDutyTimerData itself is null, which hides hosIndicator2.
        onDutyTimerData?.let {
          binding.hosIndicator2.isVisible = true
          binding.hosIndicator2.indicatorData = onDutyTimerData
        } ?: run {
          binding.hosIndicator2.isGone = true
        }
        binding.hosIndicator3.indicatorData = offDutyTimerData

        // All three daily indicators must be non-null and the zone must be south Canada. For
        // example, a south-Canada zone with no daily off-duty indicator still hides the whole
        // group.
        val canadianRulesVisible = dailyDrivingTimerData != null
            && dailyOnDutyTimerData != null
            && dailyOffDutyTimerData != null
            && data.isSouthCanadaOperatingZone

        if (canadianRulesVisible) {
          binding.indicatorGroup.isVisible = true
          binding.hosIndicator4.indicatorData = dailyDrivingTimerData
          // Only BY_ON_DUTY gets a description here. It reuses the shift driving text, and every
          // other value clears it.
          binding.hosIndicator4.descriptionRes = when (uiData.dailyDrivingLimitationType) {
            DailyDrivingLimitationType.BY_ON_DUTY -> R.string.indicator_driving_descr_by_on_duty
            else -> null
          }
          binding.hosIndicator5.indicatorData = dailyOnDutyTimerData
          binding.hosIndicator6.indicatorData = dailyOffDutyTimerData
        } else {
          binding.indicatorGroup.isGone = true
        }
      }
    }

    // tick is asserted non-null, so a null emission would throw. The offset text's first character
    // is lowercased before it is inserted into the status line format, so "Just now" would become
    // "just now".
    hosViewModel.tick.observe(viewLifecycleOwner) { tick ->
      val timeOffset = TimeFormatUtils.formatTimeOffset(requireContext(), tick!!)
        .replaceFirstChar { it.lowercaseChar() }
      binding.label2.text =
        getString(
          R.string.dashboard_hos_status_line,
          timeOffset
        )
    }

    // Each help listener opens HosInformationActivity with a fixed topic, independent of the
    // current data. Indicators 4 to 6 keep their listeners even while their group is hidden.
    binding.hosIndicator1.helpClickListener = View.OnClickListener {
      HosInformationActivity.start(requireContext(), HosInformation.SHIFT_DRIVING)
    }
    binding.hosIndicator2.helpClickListener = View.OnClickListener {
      HosInformationActivity.start(requireContext(), HosInformation.SHIFT_ONDUTY)
    }
    binding.hosIndicator3.helpClickListener = View.OnClickListener {
      HosInformationActivity.start(requireContext(), HosInformation.SHIFT)
    }
    binding.hosIndicator4.helpClickListener = View.OnClickListener {
      HosInformationActivity.start(requireContext(), HosInformation.DETAILED_DRIVING)
    }
    binding.hosIndicator5.helpClickListener = View.OnClickListener {
      HosInformationActivity.start(requireContext(), HosInformation.DETAILED_ONDUTY)
    }
    binding.hosIndicator6.helpClickListener = View.OnClickListener {
      HosInformationActivity.start(requireContext(), HosInformation.DETAILED_OFFDUTY)
    }

    return binding.root
  }
}
