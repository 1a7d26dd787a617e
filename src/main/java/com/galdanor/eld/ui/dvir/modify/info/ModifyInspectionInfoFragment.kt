/*
 * Builds the general-information form of an inspection by inflating FormBinding and binding each
 * input layout to a field or picker of the GeneralInfo view model, all scoped to
 * viewLifecycleOwner. The view model drives the form back through LiveData. Focus requests move
 * the cursor and keyboard, odometer text toggles the units picker, and a clear-trailers event
 * empties the three trailer fields. Location-state and error streams open dialogs. onStart and
 * onStop bracket the view model's own start and stop.
 */
package com.galdanor.eld.ui.dvir.modify.info

import generalinfo.GeneralInfo
import generalinfo.GeneralInfoProvider
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.galdanor.common.utils.KeyboardUtils
import com.galdanor.eld.R
import com.galdanor.eld.state.location.ReactiveLocationServiceState
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.common.architecture.bindErrorDialog
import com.galdanor.eld.ui.common.architecture.bindField
import com.galdanor.eld.ui.common.architecture.bindDatePicker
import com.galdanor.eld.ui.common.architecture.bindTimePicker
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItemPickerActivity
import com.galdanor.eld.ui.dvir.base.BaseModifyInspectionFragment
import com.galdanor.eld.ui.utils.ConfirmDialogs
import dictionary.picker.bindTextInputPicker
import app.binding.FormBinding

/** Form for editing the general information of an inspection. */
@SuppressLint("ClickableViewAccessibility")
class ModifyInspectionInfoFragment :
    BaseModifyInspectionFragment<GeneralInfoProvider>() {
    /**
     * Resolved once, on first access, from the base class's viewModelHolder; later uses reuse the
     * same GeneralInfo instance.
     */
    private val viewModel: GeneralInfo by lazy { viewModelHolder.generalInfo() }
    /**
     * Every binding and observer here uses viewLifecycleOwner, so a recreated view registers them
     * again and the old ones end with the old view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FormBinding.inflate(
            inflater,
            container,
            false
        )
        // Each picker is passed the selected-value field, the available choices, a title resource
        // and DictionaryItemPickerActivity as the picker screen.
        binding.firstInputLayout.bindTextInputPicker(
            viewLifecycleOwner,
            this,
            viewModel.inspectionType(),
            viewModel.availableInspectionTypes(),
            R.string.inspection_type,
            null,
            ScreenStyle.LIGHT,
            DictionaryItemPickerActivity::class.java
        )
        binding.secondInputLayout.bindTextInputPicker(
            viewLifecycleOwner,
            this,
            viewModel.odometerUnits(),
            viewModel.availableOdometerUnits(),
            R.string.inspection_odometer_units,
            null,
            ScreenStyle.LIGHT,
            DictionaryItemPickerActivity::class.java
        )
        // The date picker here and the time picker below are bound to the same dateTime field, so
        // a change made through either one lands in that one value.
        binding.thirdInputLayout.bindDatePicker(
            childFragmentManager,
            viewLifecycleOwner,
            viewModel.dateTime(),
            getString(R.string.inspection_date)
        )
        binding.fourthInputLayout.bindTimePicker(
            childFragmentManager,
            viewLifecycleOwner,
            viewModel.dateTime(),
            getString(R.string.inspection_time)
        )
        binding.fifthInputLayout.bindField(
            viewLifecycleOwner,
            viewModel.vehicleId()
        )
        binding.sixthInputLayout.bindField(
            viewLifecycleOwner,
            viewModel.vehiclePlateNumber()
        )
        binding.seventhInputLayout.bindField(
            viewLifecycleOwner,
            viewModel.vehiclePlateJurisdiction()
        )
        binding.eighthInputLayout.bindField(
            viewLifecycleOwner,
            viewModel.trailerIds()
        )
        binding.ninthInputLayout.bindField(
            viewLifecycleOwner,
            viewModel.trailerPlateNumbers()
        )
        binding.tenthInputLayout.bindField(
            viewLifecycleOwner,
            viewModel.trailerPlateJurisdictions()
        )
        binding.iconInput.textInputLayout.bindField(
            viewLifecycleOwner,
            viewModel.iconInputField()
        )
        // The trailing icon's click only forwards to onActionIconClick, so the view model decides
        // what a tap does.
        binding.iconInput.setActionIcon(
            R.drawable.ic_dvir_qr_code,
            R.string.log_info_title_current_location
        ) { viewModel.onActionIconClick() }
        binding.eleventhInputLayout.bindField(
            viewLifecycleOwner,
            viewModel.odometer()
        )
        // Each emitted state goes to showLocationError, which ignores null and otherwise opens the
        // location dialog.
        viewModel.locationServiceState().observe(
            viewLifecycleOwner,
            Observer<ReactiveLocationServiceState?>
            { showLocationError(it) })
        // Each focus observer below acts on any non-null value, false included. It moves focus and
        // the keyboard to the EditText of the matching input layout.
        viewModel.vehiclePlateNumber().focusRequest.observe(viewLifecycleOwner,
            Observer<Boolean?> { isVisible: Boolean? ->
                isVisible?.let {
                    focusOn(
                        binding.sixthInputLayout.editText
                    )
                }
            })
        viewModel.vehiclePlateJurisdiction().focusRequest.observe(viewLifecycleOwner,
            Observer<Boolean?> { isVisible: Boolean? ->
                isVisible?.let {
                    focusOn(
                        binding.seventhInputLayout.editText
                    )
                }
            })
        viewModel.trailerIds().focusRequest.observe(viewLifecycleOwner,
            Observer<Boolean?> { isVisible: Boolean? ->
                isVisible?.let {
                    focusOn(
                        binding.eighthInputLayout.editText
                    )
                }
            })
        viewModel.trailerPlateNumbers().focusRequest.observe(viewLifecycleOwner,
            Observer<Boolean?> { isVisible: Boolean? ->
                isVisible?.let {
                    focusOn(
                        binding.ninthInputLayout.editText
                    )
                }
            })
        viewModel.trailerPlateJurisdictions().focusRequest.observe(viewLifecycleOwner,
            Observer<Boolean?> { isVisible: Boolean? ->
                isVisible?.let {
                    focusOn(
                        binding.tenthInputLayout.editText
                    )
                }
            })
        viewModel.odometer().focusRequest.observe(viewLifecycleOwner,
            Observer<Boolean?> { isVisible: Boolean? ->
                isVisible?.let {
                    focusOn(
                        binding.eleventhInputLayout.editText
                    )
                }
            })
        // The odometer-units picker is enabled only while the odometer text is non-empty: null or
        // "" disables it, and "12345" enables it.
        viewModel.odometer().textLiveData.observe(viewLifecycleOwner,
            Observer<String?> { jb: String? ->
                binding
                    .secondInputLayout.isEnabled = !(jb.isNullOrEmpty())
            })
        // When the event carries true, all three trailer fields are cleared together; false leaves
        // them unchanged.
        viewModel.clearTrailersEvent().observe(viewLifecycleOwner,
            Observer<Boolean> { yardOrPersonal: Boolean ->
                if (yardOrPersonal) {
                    viewModel.trailerIds().clear()
                    viewModel.trailerPlateNumbers().clear()
                    viewModel.trailerPlateJurisdictions().clear()
                }
            })
        // iconInputLayout is a different layout from iconInput.textInputLayout above, and it is
        // bound to autoAgentId.
        binding.iconInputLayout.bindField(
            viewLifecycleOwner,
            viewModel.autoAgentId()
        )

        // A general error shows a dialog with fixed title and message resources and a send-logs
        // positive button.
        viewModel.error().bindErrorDialog(
            this, titleRes = R.string.error_title,
            messageRes = R.string.retry,
            positiveButtonRes = R.string.error_send_logs
        )
        // Export failures insert the error text into failed_export_report_message. The positive
        // button sets exportErrorAction to true, and the negative button is labelled with
        // error_share_link.
        viewModel.exportReportError().bindErrorDialog(
            this,
            titleRes = R.string.export_error_title,
            messageFormatter = { message: String ->
                getString(
                    R.string.failed_export_report_message,
                    message
                )
            },
            positiveButtonRes = R.string.export_send_logs,
            positiveAction = { viewModel.exportErrorAction().value = true },
            negativeButtonRes = R.string.error_share_link
        )
        return binding.root
    }

    /**
     * Posting defers the focus request and the keyboard until the view's message queue runs, after
     * the current pass, rather than acting inside the observer callback. A null view is skipped.
     */
    private fun focusOn(view: View?) {
        view?.post {
            view.requestFocus()
            KeyboardUtils.showKeyboard(view.context, view)
        }
    }

    /**
     * start and stop are paired with the fragment's visible lifecycle, so the view model runs only
     * between onStart and onStop.
     */
    override fun onStart() {
        super.onStart()
        viewModel.start()
    }

    override fun onStop() {
        super.onStop()
        viewModel.stop()
    }

    /**
     * Returns early when the fragment has no activity, since the dialog needs one. A null state
     * shows nothing; otherwise the fixed tag and the locationServiceState LiveData are handed to
     * ConfirmDialogs.
     */
    private fun showLocationError(it: ReactiveLocationServiceState?) {
        val activity = activity ?: return
        if (null != it) {
            ConfirmDialogs.showLocationDialog(
                activity, childFragmentManager,
                it, "LOCATION_DIALOG_TAG",
                viewModel.locationServiceState()
            )
        }
    }
}
