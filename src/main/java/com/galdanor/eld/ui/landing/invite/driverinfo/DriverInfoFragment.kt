/*
 * Builds the driver-details screen of the invitation flow and links its fields to a
 * DriverInfoViewModel created from the navigation arguments. Text fields, dictionary pickers and a
 * time picker are each bound to a view-model input or presenter. For most pickers, an observer of
 * hasError scrolls to the field that failed. The view model then drives the screen through events:
 * popping back, going to confirmation, invitations or an alert, and showing dialogs whose buttons
 * call back into it. The OK menu item and the system back button only forward to the view model,
 * and one loading stream feeds both base-class hooks.
 */
package com.galdanor.eld.ui.landing.invite.driverinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.galdanor.common.utils.KeyboardUtils
import com.galdanor.eld.R
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.common.architecture.bindDialog
import com.galdanor.eld.ui.common.architecture.bindTextInput
import com.galdanor.eld.ui.common.architecture.bindTimePicker
import com.galdanor.eld.ui.common.architecture.bindUnsavedDialog
import com.galdanor.eld.ui.common.architecture.showError
import com.galdanor.eld.ui.landing.common.LandingDictionaryPickerActivity
import com.galdanor.eld.ui.landing.invite.InvitationBaseFragment
import binding.FragmentDriverInfoBinding
import dictionary.picker.bindTextInputPicker
import validation.EditErrorHandler
import viewmodel.ViewModelFactory

/**
 * Overrides two hooks from InvitationBaseFragment, progressLiveData and lockBackLiveData, and
 * returns viewModel.loading from both.
 */
class DriverInfoFragment : InvitationBaseFragment() {

    /**
     * driverInfoData in these arguments supplies every constructor value except driverId, and its
     * licenseNumber also chooses the confirmation argument.
     */
    private val args: DriverInfoFragmentArgs by navArgs()

    /**
     * Created lazily, so the first access in onCreateView builds it. ViewModelProvider returns the
     * instance already held for this fragment, so the factory lambda runs only when none exists
     * yet. driverId is the inherited member, not a navigation argument.
     */
    private val viewModel: DriverInfoViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory { DriverInfoViewModel(
                driverId,
                args.driverInfoData.userId,
                args.driverInfoData.usaCycleRuleId,
                args.driverInfoData.usaExemptionId,
                args.driverInfoData.usaShortHaulId,
                args.driverInfoData.canadaCycleRuleId,
                args.driverInfoData.licenseNumber,
                args.driverInfoData.licenseStateId,
            ) }
        )[DriverInfoViewModel::class.java]
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is inflated from the fragment's layoutInflater without the container, and
        // its root is what onCreateView returns.
        val binding = FragmentDriverInfoBinding.inflate(layoutInflater)
        initToolbar(binding.toolbar)
        setHasOptionsMenu(true)

        // Looked up once and captured by the observers and dialog callbacks below.
        val navController = findNavController()

        with (binding) {
            // Each text field is paired with the view-model input shown here and the shared
            // scrollView. Only the phone field also gets an EditErrorHandler built from two string
            // resources.
            connectEditData(driverInfoFirstName, viewModel.licenseNumberInput, scrollView)
            connectEditData(driverInfoLastName, viewModel.secondaryNumberInput, scrollView)
            connectEditData(driverInfoLicenseNumber, viewModel.driverIdInput, scrollView)
            connectEditData(driverInfoPhone, viewModel.languageInput, scrollView,
                EditErrorHandler(getString(R.string.lic_input_error_getting_address_message), getString(R.string.lic_input_address_missing_message)))
            // Each picker binding takes a presenter that supplies choices, the input that holds
            // the value, a label, an optional title and the picker activity class. The zone and
            // USA/Canada pickers pass null for the title.
            driverInfoLicenseIssuingState.bindTextInputPicker(viewLifecycleOwner, this@DriverInfoFragment, viewModel.licenseStatePicker, viewModel.requiredFieldInput, R.string.lic_input_licensing_jurisdiction_label, R.string.lic_input_select_jurisdiction_title, ScreenStyle.DARK, LandingDictionaryPickerActivity::class.java)
            // Only a null error is ignored. Any non-null value, even an empty message, scrolls to
            // and focuses this field. The USA and Canada observers below follow the same rule.
            viewModel.requiredFieldInput.hasError.observe(viewLifecycleOwner, Observer {
                if (it != null) focusOn(driverInfoLicenseIssuingState, scrollView)
            })
            driverInfoOz.bindTextInputPicker(viewLifecycleOwner, this@DriverInfoFragment, viewModel.operatingZonePicker, viewModel.operatingZoneInput, R.string.lic_input_select_operating_zone_label, null, ScreenStyle.DARK, LandingDictionaryPickerActivity::class.java)

            driverInfoUsaCycleRule.bindTextInputPicker(viewLifecycleOwner, this@DriverInfoFragment, viewModel.usaRulesChanger.cycleRulePresenter, viewModel.usaCycleRuleInput, R.string.lic_input_set_cycle_prompt, null, ScreenStyle.DARK, LandingDictionaryPickerActivity::class.java)
            viewModel.usaCycleRuleInput.hasError.observe(viewLifecycleOwner, Observer {
                if (it != null) focusOn(driverInfoUsaCycleRule, scrollView)
            })
            driverInfoUsaCargoType.bindTextInputPicker(viewLifecycleOwner, this@DriverInfoFragment, viewModel.usaRulesChanger.cargoTypePresenter, viewModel.usaSubCycleInput, R.string.lic_input_select_cargo_type_label, null, ScreenStyle.DARK, LandingDictionaryPickerActivity::class.java)
            viewModel.usaSubCycleInput.hasError.observe(viewLifecycleOwner, Observer {
                if (it != null) focusOn(driverInfoUsaCargoType, scrollView)
            })
            driverInfoUsaRestart.bindTextInputPicker(viewLifecycleOwner, this@DriverInfoFragment, viewModel.usaRulesChanger.restartPresenter, viewModel.usaRestartInput, R.string.lic_input_set_restart_title, null, ScreenStyle.DARK, LandingDictionaryPickerActivity::class.java)
            viewModel.usaRestartInput.hasError.observe(viewLifecycleOwner, Observer {
                if (it != null) focusOn(driverInfoUsaRestart, scrollView)
            })
            driverInfoCanadaCycleRule.bindTextInputPicker(viewLifecycleOwner, this@DriverInfoFragment, viewModel.canadaRulesChanger.cycleRulePresenter, viewModel.canadaCycleRuleInput, R.string.lic_input_set_cycle_prompt, null, ScreenStyle.DARK, LandingDictionaryPickerActivity::class.java)
            viewModel.canadaCycleRuleInput.hasError.observe(viewLifecycleOwner, Observer {
                if (it != null) focusOn(driverInfoCanadaCycleRule, scrollView)
            })
            // Canada restart is a plain text input, with no picker and no focus-on-error observer.
            driverInfoCanadaRestart.bindTextInput(viewLifecycleOwner, viewModel.canadaRestartInput)
            // Uses childFragmentManager, so the picker dialog belongs to this fragment rather than
            // the activity.
            driverLogStartTime.bindTimePicker(childFragmentManager, viewLifecycleOwner, viewModel.startTimePicker, getString(R.string.lic_input_set_exemption_title), dark = true)
            setHasOptionsMenu(true)

            // A false value does nothing. On true, the screen leaves without changes and the
            // keyboard is hidden.
            viewModel.noChangesEvent.observe(viewLifecycleOwner, Observer {
                if (it) {
                    navController.popBackStack()
                    KeyboardUtils.hideKeyboard(requireContext(), this@DriverInfoFragment.view)
                }
            })
            viewModel.confirmationEvent.observe(viewLifecycleOwner, Observer {
                if (it) {
                    // The flag is true whenever the incoming licenseNumber is non-null. For
                    // example, "A123" gives true and null gives false; an empty string still
                    // counts as non-null.
                    navController.navigate(DriverInfoFragmentDirections.toConfirmation(args.driverInfoData.licenseNumber != null))
                    KeyboardUtils.hideKeyboard(requireContext(), this@DriverInfoFragment.view)
                }
            })
            // A null value is ignored. Any list, even an empty one, is converted to an array for
            // the navigation arguments and triggers navigation.
            viewModel.invitations.observe(viewLifecycleOwner, Observer {
                if (it != null)
                    navController.navigate(DriverInfoFragmentDirections.toInvitations(it.toTypedArray()))
            })
            // The two layouts are switched together, so exactly one of footerLayout and
            // contentLayout is visible at a time.
            viewModel.usaZoneSelected.observe(viewLifecycleOwner, Observer {
                if (it) {
                    footerLayout.visibility = View.VISIBLE
                    contentLayout.visibility = View.GONE
                } else {
                    footerLayout.visibility = View.GONE
                    contentLayout.visibility = View.VISIBLE
                }
            })
            // Confirming the unsaved-changes dialog leaves the screen without calling onDone.
            viewModel.unsavedDialogEvent.bindUnsavedDialog(this@DriverInfoFragment, positiveBind = {
                navController.popBackStack()
            })
            viewModel.closeDialog.bindDialog(this@DriverInfoFragment, titleRes = R.string.lic_input_loading_title, messageRes = R.string.lic_input_loading_message, positiveRes = R.string.common_close, positiveBind = {
                close()
            })
            // Confirming this dialog calls loadInvitations, whose result reaches the invitations
            // observer above and navigates from there.
            viewModel.canadaEnabled.bindDialog(this@DriverInfoFragment, titleRes = R.string.lic_input_canada_title, messageRes = R.string.lic_input_canada_add, positiveRes = R.string.common_ok, positiveBind = {
                viewModel.loadInvitations()
            })
            // The message names the previous rule (none when none was chosen), and the rule is
            // applied only on Continue; Cancel leaves the current USA rule unchanged. The Canada
            // dialog below follows the same rule.
            viewModel.usaCycleRuleSelection.bindDialog(this@DriverInfoFragment, titleRes = R.string.lic_input_select_cycle_title, messageBind = {
                getString(R.string.lic_input_interval_restart_required_message, it.cycleRuleDesc.ifEmpty { getString(R.string.lic_input_no_cycle_rule) })
            }, positiveRes = R.string.common_continue, positiveBind = {
                viewModel.selectUsaCycleRule(it.selectedCycleRule)
            }, negativeRes = R.string.common_cancel)
            // Each value carries the previous rule's description for the message and the pending
            // selectedCycleRule that Continue applies.
            viewModel.canadaCycleRuleSelection.bindDialog(this@DriverInfoFragment, titleRes = R.string.lic_input_select_cycle_title, messageBind = {
                getString(R.string.lic_input_interval_restart_required_message, it.cycleRuleDesc.ifEmpty { getString(R.string.lic_input_no_cycle_rule) })
            }, positiveRes = R.string.common_continue, positiveBind = {
                viewModel.selectCanadaCycleRule(it.selectedCycleRule)
            }, negativeRes = R.string.common_cancel)
            // The event value is a pair whose first part becomes the title and whose second part
            // becomes the message. OK then navigates to the alert screen.
            viewModel.alertDialog.bindDialog(this@DriverInfoFragment, titleBind = { it.first }, messageBind = { it.second }, positiveRes = R.string.common_ok, positiveBind = {
                navController.navigate(DriverInfoFragmentDirections.toAlert())
            })
            // Registers the view model's error display against this fragment for the lifetime of
            // its view.
            viewModel.showError(this@DriverInfoFragment)
            return root
        }
    }

    /**
     * Same stream as lockBackLiveData, so progress and the back lock both follow
     * viewModel.loading.
     */
    override fun progressLiveData(): LiveData<Boolean> {
        return viewModel.loading
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The OK item comes from menu_ok and is inflated before the base class adds its own menu.
        inflater.inflate(R.menu.menu_ok, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The OK action hands completion to the view model, which reports the outcome through
            // noChangesEvent, confirmationEvent or invitations.
            R.id.menu_action_ok -> {
                // Returning true marks the click as handled, so the base class does not see it.
                viewModel.onDone()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The callback is registered enabled, so back is handed to viewModel.onBackPressed
        // from this registration. It is tied to
        // viewLifecycleOwner so it is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) {
            // Back is always forwarded to the view model, which decides whether to leave, prompt
            // or stay.
            viewModel.onBackPressed()
        }
        // The base class runs its setup after the back callback is registered.
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Returns the same loading stream as progressLiveData.
     */
    override fun lockBackLiveData(): LiveData<Boolean> {
        return viewModel.loading
    }
}
