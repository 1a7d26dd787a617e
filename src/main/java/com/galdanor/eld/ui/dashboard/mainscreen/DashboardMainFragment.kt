package com.galdanor.eld.ui.dashboard.mainscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.binding.DashboardPanelBinding
import com.galdanor.appcomponents.ui.common.dialog.ConfirmDialog
import com.galdanor.eld.R
import com.galdanor.eld.repository.Country
import com.galdanor.eld.ui.BaseFragment
import com.galdanor.eld.ui.connect.updaterequired.ApplicationUpdateRequiredActivity
import com.galdanor.eld.ui.connect.updaterequired.FirmwareUpdateRequiredActivity
import com.galdanor.eld.ui.dashboard.DashboardHosViewModel
import com.galdanor.eld.ui.dashboard.DashboardTabHosResultData
import com.galdanor.eld.ui.dashboard.TimerData
import com.galdanor.eld.ui.dashboard.changestatus.ChangeStatusActivity
import com.galdanor.eld.ui.dashboard.timer.TimerView
import dashboard.panel.BottomPanelActionListener
import hos.cycle2.CycleSnapshot
import hos.cycle3.DashboardResults

/**
 * The dashboard's main page: the driver's duty status, the HOS timers of the operating country,
 * and the bottom panel of problems and the driver switch.
 */
class DashboardMainFragment : BaseFragment() {
    private val viewModel: DashboardMainFragmentViewModel by viewModels()
    private val hosViewModel: DashboardHosViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DashboardPanelBinding.inflate(inflater, container, false)
        val countryViewSwitcher = CountryViewSwitcher(binding)
        var timers: Map<MainDashboardUiHelper.TimerType, TimerView> = emptyMap()
        var country: Country? = null

        viewModel.dutyStatusData.observe(viewLifecycleOwner) { binding.dutyStatus.setStatusData(it) }
        binding.dutyStatus.setOnClickListener { ChangeStatusActivity.start(requireContext()) }
        viewModel.isEditRestricted.observe(viewLifecycleOwner) { enabled ->
            binding.dutyStatus.isClickable = enabled
            binding.bottomPanel.isEnabled = enabled
        }
        viewModel.bottomPanelProblems.observe(viewLifecycleOwner) { binding.bottomPanel.setData(it) }
        binding.bottomPanel.actionListener = BottomPanelActionListener { viewModel.requestTakeOver() }

        viewModel.takeOverPending.observe(viewLifecycleOwner) { pending ->
            if (pending == true) {
                viewModel.takeOverPending.clear()
                viewModel.releaseDriver()
            }
        }
        viewModel.takeOverDialog.observe(viewLifecycleOwner) { data ->
            if (data != null) {
                viewModel.takeOverDialog.clear()
                val message = if (data.reason == DashboardMainFragmentViewModel.TakeOverNotAvailableReason.IN_MOTION)
                    R.string.take_over_not_available_in_motion else R.string.take_over_not_available_not_stationary
                ConfirmDialog.Builder()
                    .setTitleId(R.string.take_over_not_available_title)
                    .setMessageId(message)
                    .setPositiveButtonTitleId(R.string.common_ok, ConfirmDialog.DefaultClickListener())
                    .build()
                    .show(childFragmentManager, TAG_TAKE_OVER)
            }
        }
        viewModel.currentNotification.observe(viewLifecycleOwner) { notification ->
            notification?.buildDialog(requireContext(), null, null)?.show(childFragmentManager, notification.id)
        }
        viewModel.showFirmwareUpdate.observe(viewLifecycleOwner) { type ->
            when (type) {
                DashboardMainFragmentViewModel.UpdateType.APP -> ApplicationUpdateRequiredActivity.startMe(requireContext())
                DashboardMainFragmentViewModel.UpdateType.FIRMWARE -> FirmwareUpdateRequiredActivity.startMe(requireContext())
                null -> {}
            }
        }

        hosViewModel.hosState.observe(viewLifecycleOwner) { data ->
            if (data == null) return@observe
            // Canadian rules produce dashboard results; the US rules give a cycle snapshot.
            val newCountry = if (data.hosResult is DashboardResults) Country.CANADA else Country.USA
            if (newCountry != country) {
                country = newCountry
                timers = countryViewSwitcher.selectCountry(newCountry)
            }
            showTimers(timers, data)
        }
        return binding.root
    }

    private fun showTimers(timers: Map<MainDashboardUiHelper.TimerType, TimerView>, data: DashboardTabHosResultData) {
        val left = when (val result = data.hosResult) {
            is CycleSnapshot -> TimerData(result.driveDuration, result.cycleDuration, result.shiftDuration, result.breakDuration)
            is DashboardResults -> TimerData(
                result.dashboardDriving.remaining, result.dashboardCycle.remaining, result.dashboardShift.remaining, null
            )
            else -> return
        }
        val max = data.maxTimersData
        timers.forEach { (type, view) ->
            view.setMaxTime(max.valueOf(type))
            view.setTimeLeft(left.valueOf(type), max.animated)
        }
    }

    private fun TimerData.valueOf(type: MainDashboardUiHelper.TimerType): Long? = when (type) {
        MainDashboardUiHelper.TimerType.DRIVE -> driveDuration
        MainDashboardUiHelper.TimerType.CYCLE -> cycleDuration
        MainDashboardUiHelper.TimerType.SHIFT -> shiftDuration
        MainDashboardUiHelper.TimerType.BREAK -> breakDuration
    }

    companion object {
        private const val TAG_TAKE_OVER = "DashboardMainFragment.TAKE_OVER"
    }
}
