/*
 * Shows the fleet manager details form of the invitation flow and keeps it in step with a
 * FleetManagerInfoViewModel built from the navigation arguments and driver data. onCreateView
 * links each input to a view model field or picker, sends clicks on checkboxes, icons, the confirm
 * menu item and the back press to view model methods, and observes the view model's LiveData to
 * set visibility, enabled state, colours and checkbox state. View model events lead either to
 * navigation (up, or on to the driver info screen) or to dialogs. One loading LiveData controls
 * both the progress indicator and the back lock.
 */
package com.galdanor.eld.ui.landing.invite.fleetmanagerinfo

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.DetailsBinding
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.common.utils.KeyboardUtils
import com.galdanor.eld.R
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.common.architecture.bind
import com.galdanor.eld.ui.common.architecture.bindDialog
import com.galdanor.eld.ui.common.architecture.bindEvent
import com.galdanor.eld.ui.common.architecture.showFragmentErrorDialog
import com.galdanor.eld.ui.landing.common.LandingDictionaryPickerActivity
import com.galdanor.eld.ui.landing.invite.InvitationBaseFragment
import com.galdanor.eld.ui.landing.invite.driverinfo.DriverInfoData
import com.galdanor.eld.ui.landing.invite.fleetmanagerinfo.address.FleetManagerInfoAddressActivity
import com.galdanor.eld.ui.landing.invite.fleetmanagerinfo.address.bindAddressPicker
import com.galdanor.eld.ui.utils.AppTextUtils
import com.galdanor.eld.ui.utils.ThemeAttributes
import dictionary.picker.bindTextInputPicker
import validation.EditErrorHandler
import viewmodel.ViewModelFactory

/**
 * Invitation screen for entering fleet manager information
 */
class FleetManagerInfoFragment : InvitationBaseFragment() {
    /**
     * Read once from the app-wide AppComponents instance; only its baseUrl is used, to fill in the
     * description text.
     */
    private val server: EldServer = AppComponents.instance.eldServer
    /**
     * Arguments passed to this destination; fleetManagerInfo supplies the initial form data.
     */
    private val args by navArgs<FleetManagerInfoFragmentArgs>()
    /**
     * Built lazily, so the ViewModelProvider is first asked for it when a member such as
     * progressLiveData or onCreateView reads it. The factory lambda runs only when the provider
     * has no stored instance for this fragment. driverId and driverEmail are read at that moment.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory {
                // The reply address comes from the navigation argument when it is non-null.
                // Otherwise it falls back to driverEmail; for example, a null sendRepliesTo gives
                // the driver's own email.
                FleetManagerInfoViewModel(
                    driverId,
                    args.fleetManagerInfo.sendRepliesTo ?: driverEmail,
                    args.fleetManagerInfo
                )
            }
        ).get(FleetManagerInfoViewModel::class.java)
    }

    /**
     * Same source as lockBackLiveData, so the progress indicator and the back lock switch on and
     * off together.
     */
    override fun progressLiveData(): LiveData<Boolean> {
        return viewModel.loading
    }

    /**
     * Returns the view model's loading LiveData, so back navigation is locked exactly while a load
     * is in progress.
     */
    override fun lockBackLiveData(): LiveData<Boolean> {
        return viewModel.loading
    }

    /*
    Fragment::Method = onCreateView()
    Описание = Создание представления для фрагмента. Создание и настройка пользовательского интерфейса инвайт экрана для введения данных менеджера флота
    Формат = View
    Возвращает = Созданное представление для фрагмента.
    Принимает = LayoutInflater inflater - Инфлятор представления основного контейнера, ViewGroup container - Родительский контейнер представления, Bundle savedInstanceState - Последнее сохраненное состояние фрагмента
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        //create view bindings for this screen
        val binding = DetailsBinding.inflate(layoutInflater)
        // Obtained once and captured by the observers and event handlers below, so all navigation
        // from this screen uses this controller.
        val navController = findNavController()

        // initToolbar comes from the base fragment.
        initToolbar(binding.toolbar)  //initialize toolbar
        // Fills the annotated description string into descriptionText, passing the server base URL
        // as an argument.
        AppTextUtils.setAnnotatedText(R.string.landing_fleetmanager_info_description,
            binding.descriptionText,
            server.baseUrl)  //set description text

        //handle expand / collapse description section button click
        binding.submitButton.setOnClickListener { viewModel.toggleExpanded() }
        //handle check box click events
        binding.reminderCheckBox.setOnClickListener {
            // The reminder checkbox reports to onBackSecondary. Its checked state is also set from
            // primaryStatus further down, so the view model's status is what stays on screen.
            viewModel.onBackSecondary(
                binding.reminderCheckBox.isChecked
            )
        }
        // The option checkbox reports to onBackPrimary, and secondaryStatus sets its checked state
        // further down.
        binding.optionCheckBox.setOnClickListener {
            viewModel.onBackPrimary(
                binding.optionCheckBox.isChecked
            )
        }
        //handle address same as checkbox click
        binding.confirmCheckBox.setOnClickListener { viewModel.toggleAddressSame() }

        //fill first name
        connectEditData(
            binding.sixthInput,
            viewModel.nameField,
            binding.scrollView
        )
        //fill last name
        connectEditData(
            binding.fifteenthInput,
            viewModel.emailField,
            binding.scrollView
        )

        //fill carrier name
        connectEditData(
            binding.fifthInput,
            viewModel.phoneField,
            binding.scrollView
        )
        //fill replies to email
        connectEditData(
            binding.ninthInput,
            viewModel.repliesToField,
            binding.scrollView
        )
        //fill USDOT
        connectEditData(
            binding.fourteenthInput,
            viewModel.primaryNameField,
            binding.scrollView
        )
        //fill CVOR
        connectEditData(
            binding.firstInput,
            viewModel.secondaryNameField,
            binding.scrollView
        )
        // fill phone field
        val textMissingAll = getString(R.string.ali_field_missing)
        // The missing and invalid messages are passed to the EditErrorHandler that checks this
        // field.
        val textInvalidAll = getString(R.string.state_machine_errors_cfg_phone_invalid)
        // Binds the eighth input to passwordField. Unlike the other inputs, it gets a custom error
        // handler that also forwards text to setPhone.
        connectEditData(
            binding.eighthInput,
            viewModel.passwordField,
            binding.scrollView,
            object : EditErrorHandler(textMissingAll, textInvalidAll) {
                // Runs after every edit of the eighth input.
                override fun afterTextChanged(s: Editable) {
                    // The base handler runs first so that hasError() reflects the text just typed.
                    super.afterTextChanged(s)
                    // Text is forwarded to setPhone only when it passes validation. Missing or
                    // invalid text stays in the field and does not reach the view model's phone
                    // value.
                    if (!hasError()) {
                        // The phone observer further down writes non-null phone values back into
                        // passwordField, so this field and viewModel.phone track each other.
                        viewModel.setPhone(s.toString())
                    }
                }
            })



        // handle Primary DOT Cycle rule for usa rule changer
        binding.twelfthInput.bindTextInputPicker(
            viewLifecycleOwner,
            this,
            viewModel.usaRulesChanger.cycleRulePicker,
            viewModel.usaPrimaryRuleField,
            R.string.field_name_primary_DOT_cycle_rule,
            null,
            ScreenStyle.DARK,
            LandingDictionaryPickerActivity::class.java
        )
        // Any non-null value, false as well as true, scrolls to and focuses the twelfth input.
        // Only a null emission is ignored.
        viewModel.usaPrimaryRuleField.errorLiveData.observe(
            viewLifecycleOwner,
            Observer { hasError: Boolean? ->
                if (hasError != null) {
                    // focusOn comes from the base fragment and uses scrollView to bring the input
                    // into view.
                    focusOn(binding.twelfthInput, binding.scrollView)
                }
            }
        )

        // handle Cargo rule for USA.
        binding.eleventhInput.bindTextInputPicker(
            viewLifecycleOwner,
            this,
            viewModel.usaRulesChanger.cargoTypePicker,
            viewModel.usaSecondaryRuleField,
            R.string.field_name_cargo_rule,
            null,
            ScreenStyle.DARK,
            LandingDictionaryPickerActivity::class.java
        )

        // handle restart rule for USA.
        binding.thirteenthInput.bindTextInputPicker(
            viewLifecycleOwner,
            this,
            viewModel.usaRulesChanger.restartPicker,
            viewModel.usaTertiaryRuleField,
            R.string.field_name_US_property_reset,
            null,
            ScreenStyle.DARK,
            LandingDictionaryPickerActivity::class.java
        )

        //handle DOT Cycle rule for Canada
        binding.thirdInput.bindTextInputPicker(
            viewLifecycleOwner,
            this,
            viewModel.canadaRulesChanger.cycleRulePicker,
            viewModel.canadaPrimaryRuleField,
            R.string.field_name_primary_DOT_cycle_rule,
            null,
            ScreenStyle.DARK,
            LandingDictionaryPickerActivity::class.java
        )
        // The same focus rule applies here: any non-null error value moves focus to the third
        // input.
        viewModel.canadaPrimaryRuleField.errorLiveData.observe(
            viewLifecycleOwner,
            Observer { hasError: Boolean? ->
                if (hasError != null) {
                    // Focuses the Canada cycle rule picker inside the scroll view.
                    focusOn(binding.thirdInput, binding.scrollView)
                }
            }
        )

        //handle restart rule for Canada
        binding.fourthInput.bind(
            viewLifecycleOwner,
            viewModel.canadaSecondaryRuleField
        )

        //handle time zone picker rule
        binding.tenthInput.bindTextInputPicker(
            viewLifecycleOwner,
            this,
            viewModel.timeZonePicker,
            viewModel.timeZoneField,
            R.string.fleet_manager_info_hos_rules_title,
            R.string.fleet_manager_info_hos_rules_timezone,
            ScreenStyle.DARK,
            LandingDictionaryPickerActivity::class.java,
            searchHintRes = R.string.fleet_manager_info_hos_rules_timezone_hint
        )

        // Any non-null error value from the time zone field focuses the tenth input, the same as
        // for the rule pickers.
        viewModel.timeZoneField.errorLiveData.observe(
            viewLifecycleOwner,
            Observer { hasError: Boolean? ->
                if (hasError != null) {
                    // Brings the time zone input into view.
                    focusOn(binding.tenthInput, binding.scrollView)
                }
            }
        )
        //action on USA info icon click
        binding.arrowIcon.setClickListener {
            // The USA icon calls showNextStep. showNextEvent is bound further down to a dialog
            // with the next step message.
            viewModel.showNextStep()
        }
        //action on Canada info icon click
        binding.iconImage.setClickListener {
            // The Canada icon calls onShowNext, which is a different method from the USA icon's
            // showNextStep.
            viewModel.onShowNext()
        }
        //action on send replies to info icon click
        binding.helpIcon.setClickListener {
            // The replies-to icon calls showRetry. showRetryEvent is bound further down to the
            // retry message dialog.
            viewModel.showRetry()
        }

        //action on home address input field
        binding.seventhInput.bindAddressPicker(
            viewLifecycleOwner,
            this,
            viewModel.primaryAddressSelector,
            viewModel.addressField,
            R.string.field_name_primary_address,
            FleetManagerInfoAddressActivity::class.java
        )
        //action on business address input field
        binding.secondInput.bindAddressPicker(
            viewLifecycleOwner,
            this,
            viewModel.secondaryAddressSelector,
            viewModel.secondaryAddressField,
            R.string.field_name_secondary_address,
            FleetManagerInfoAddressActivity::class.java
        )
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected below are not invoked,
        // and the confirm action would not appear.
        setHasOptionsMenu(true)

        //Observe for accountIdData change
        viewModel.fleetManagerIdData.observe(
            viewLifecycleOwner,
            Observer { accountId: Long? ->
                if (accountId != null) {
                    // When a fleet manager id is present, the tenth (time zone) input is hidden.
                    // It is shown only while the id is null.
                    binding.tenthInput.visibility = View.GONE
                } else {
                    binding.tenthInput.visibility = View.VISIBLE
                }
            }
        )

        //Observe for Phone Live Data changes
        viewModel.phone.observe(
            viewLifecycleOwner,
            Observer { s: String? ->
                if (s != null) {
                    // Only non-null phone values are copied into passwordField; a null value
                    // leaves the field's text as it is.
                    viewModel.passwordField.setValue(s)
                }
            }
        )

        // The value is unwrapped with !!. A true value navigates up and then hides the keyboard
        // using the fragment's view.
        viewModel.navigateEvent.observe(
            viewLifecycleOwner,
            Observer { navigate: Boolean? ->
                if (navigate!!) {
                    // Runs before hideKeyboard, which still receives this fragment's view.
                    navController.navigateUp()
                    KeyboardUtils.hideKeyboard(requireContext(), view)
                }
            }
        )

        // A non-null DriverInfoData moves the flow forward to the driver info screen, carrying
        // that data as the navigation argument.
        viewModel.driverInfoEvent.observe(
            viewLifecycleOwner,
            Observer { driverInfo: DriverInfoData? ->
                if (driverInfo != null) {
                    // Uses the generated Directions action, so the destination receives driverInfo
                    // as a typed argument.
                    navController.navigate(
                        FleetManagerInfoFragmentDirections.actionFleetManagerInfoFragmentToDriverInfoFragment(
                            driverInfo
                        )
                    )
                }
            }
        )

        // Observe for expandedLiveData changes and set views according to it
        viewModel.isExpanded.observe(
            viewLifecycleOwner,
            Observer { visible: Boolean? ->
                if (visible!!) {
                    // Expanded shows the description and sets the button label to the hide text.
                    binding.descriptionText.visibility = View.VISIBLE
                    binding.submitButton.text =
                        getString(R.string.landing_fleetmanager_info_form_hide)
                } else {
                    // Collapsed hides the description and sets the button label to the show text.
                    // The same submitButton toggles expansion through toggleExpanded.
                    binding.descriptionText.visibility = View.GONE
                    binding.submitButton.text =
                        getString(R.string.landing_fleetmanager_info_form_show)
                }
            }
        )
        // Observe for primaryStatus changes and set views accordingly
        viewModel.primaryStatus.observe(
            viewLifecycleOwner,
            Observer { status: FleetManagerStatus ->
                binding.twelfthInput.setEnabled(status.active)
                // Primary status enables the twelfth and eleventh pickers. The thirteenth picker's
                // enabled state is not changed here.
                binding.eleventhInput.setEnabled(status.active)
                // Setting isChecked from code does not fire the click listener above, so this does
                // not call onBackSecondary again.
                binding.reminderCheckBox.isChecked = status.active
                // Primary status shows or hides captionText and badgeImage. These same views are
                // coloured by hasValidationError below.
                handleHint(status, binding.captionText, binding.badgeImage)
            }
        )
        // Observe for secondaryStatus changes and set views accordingly
        viewModel.secondaryStatus.observe(
            viewLifecycleOwner,
            Observer { status: FleetManagerStatus ->
                binding.thirdInput.setEnabled(status.active)
                // Setting the option checkbox here does not trigger its click listener.
                binding.optionCheckBox.isChecked = status.active
                // Secondary status shows or hides labelText and statusImage.
                handleHint(status, binding.labelText, binding.statusImage)
            }
        )

        // Observe for hasSecondaryConsent changes and set business address visibility and checkbox state accordingly
        viewModel.isAddressSame.observe(
            viewLifecycleOwner,
            Observer { hasConsent: Boolean ->
                binding.secondInput.visibility = if (hasConsent) View.GONE else View.VISIBLE
                // A true value hides the business address input and checks the confirm box. A
                // false value shows the input again and clears the box.
                binding.confirmCheckBox.isChecked = hasConsent!!
            }
        )

        // color USDOT hint text and icon according to hasValidationError state
        viewModel.hasValidationError.observe(
            viewLifecycleOwner,
            Observer { hasError: Boolean ->
                if (hasError) {
                    // On a validation error, captionText and badgeImage are tinted with the red
                    // colour resource.
                    val color = ContextCompat.getColor(requireContext(), R.color.red)
                    binding.captionText.setTextColor(color)
                    ImageViewCompat.setImageTintList(
                        binding.badgeImage,
                        ColorStateList.valueOf(color)
                    )
                } else {
                    // Without an error, the colour comes from the theme's ez_textColorPrimary
                    // attribute, so it follows the current theme.
                    val color =
                        ThemeAttributes.resolveAttr(requireContext(), R.attr.ez_textColorPrimary)
                    binding.captionText.setTextColor(color)
                    ImageViewCompat.setImageTintList(
                        binding.badgeImage,
                        ColorStateList.valueOf(color)
                    )
                }
            }
        )

        // Observe for canProceed state and set views according to it
        viewModel.canProceed.observe(
            viewLifecycleOwner,
            Observer { show: Boolean? ->
                if (show!!) {
                    // canProceed shows or hides detailText and titleText together.
                    binding.detailText.visibility = View.VISIBLE
                    binding.titleText.visibility = View.VISIBLE
                } else {
                    binding.detailText.visibility = View.GONE
                    binding.titleText.visibility = View.GONE
                }
            }
        )

        // A discard event navigates up directly, with no dialog.
        viewModel.showDiscardEvent.bindEvent(
            this,
            action = {
                //navigate back
                navController.navigateUp()
            }
        )

        // The back event only shows a dialog with title, message and a continue button; bindDialog
        // attaches no action here.
        viewModel.showBackEvent.bindDialog(
            this,
            titleRes = R.string.invite_back_title,
            messageRes = R.string.invite_back_summary,
            positiveRes = R.string.invite_continue
        )
        // Retry is a message-only dialog with a continue button.
        viewModel.showRetryEvent.bindDialog(
            this,
            messageRes = R.string.landing_fleetmanager_info_alert_retry_message,
            positiveRes = R.string.invite_continue
        )
        // The next step explanation is shown in a message-only dialog.
        viewModel.showNextEvent.bindDialog(
            this,
            messageRes = R.string.fleet_manager_info_next_step_message,
            positiveRes = R.string.invite_continue
        )
        // Shown when the view model reports that the account already exists.
        viewModel.accountExistsEvent.bindDialog(
            this,
            titleRes = R.string.landing_fleetmanager_info_error_account_exists_title,
            messageRes = R.string.landing_fleetmanager_info_error_account_exists_message,
            positiveRes = R.string.invite_continue
        )

        // Hooks the view model's error reporting to this fragment's error dialog.
        viewModel.showFragmentErrorDialog(this)
        // The layout is inflated with the fragment's layoutInflater and not attached to container;
        // its root is returned as the fragment view.
        return binding.root
    }

    //show hint text and icon only when the status is active and its hint is visible
    private fun handleHint(
        status: FleetManagerStatus,
        hintText: TextView,
        hintIcon: ImageView
    ) {
        // Both conditions are required. An inactive status hides the hint even when isHintVisible
        // is true.
        if (status.active && status.isHintVisible) {
            hintText.visibility = View.VISIBLE
            hintIcon.visibility = View.VISIBLE
        } else {
            hintText.visibility = View.GONE
            hintIcon.visibility = View.GONE
        }
    }

    //create menu view in header
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflates the invite menu, which holds the action_confirm item handled below.
        inflater.inflate(R.menu.invite, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    //handle options menu item click
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        //Next step button click
        if (item.itemId == R.id.action_confirm) {
            // Confirm moves the form on through onNext, and true marks the click as handled. Other
            // items go to the superclass.
            viewModel.onNext()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    //register back press callback
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed.
        // While registered and enabled, it takes the place of the default back behaviour.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner
        ) {
            // A back press calls submit instead of popping the screen; any navigation then comes
            // from the view model's events.
            viewModel.submit()
        }
        // The callback is registered before the base onViewCreated runs.
        super.onViewCreated(view, savedInstanceState)
    }
}
