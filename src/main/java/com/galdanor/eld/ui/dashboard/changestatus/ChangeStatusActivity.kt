/*
 * Runs the screen where a driver picks a new duty status, optionally fills in a location and a
 * comment, and submits. ChangeStatusViewModel holds all of the screen's state: each input is
 * forwarded to it, and its LiveData streams are observed to drive the views. The companion
 * launchers can pass a preset duty status and special status as intent extras, and the lazy view
 * model reads them. Moves of focus or scroll wait for the short animation time, and only one can
 * be pending through focusDisposable. The activity finishes when the view model's finished value
 * arrives.
 */
package com.galdanor.eld.ui.dashboard.changestatus

import alerts.Alert
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import app.backpress.addBackAction
import com.galdanor.common.utils.KeyboardUtils
import com.galdanor.eld.R
import com.galdanor.eld.state.location.ReactiveLocationServiceState
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.architecture.bindDialog
import com.galdanor.eld.ui.common.architecture.bindField
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.utils.ConfirmDialogs
import app.binding.FormInputBinding
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import logging.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import textwatcher.SimpleTextWatcher
import viewmodel.ViewModelFactory

class ChangeStatusActivity : BaseActivity() {

    companion object {
        private const val TAG = "ChangeStatusActivity"
        private const val DIALOG_TAG_LOCATION_STATE = TAG + ".DIALOG_TAG_LOCATION_STATE"
        private const val DIALOG_TAG_LOCATION_UNDETERMINED = TAG + ".DIALOG_TAG_LOCATION_UNDETERMINED"
        private const val EXTRA_PREDEFINED_DUTY_STATUS = TAG + ".EXTRA_PREDEFINED_DUTY_STATUS"
        private const val EXTRA_PREDEFINED_SPECIAL_STATUS = TAG + ".EXTRA_PREDEFINED_SPECIAL_STATUS"
        const val CHANGE_DUTY_STATUS_REQUEST_CODE = 5000

        /**
         * The Int? arguments resolve to the Serializable overload of putExtra, so null can be
         * stored; that is why the getters below read them with getSerializableExtra. With
         * start(context) both extras are null and both getters return null.
         */
        private fun buildIntent(context: Context, dutyStatus: Int? = null, specialStatus: Int? = null): Intent {
            return Intent(context, ChangeStatusActivity::class.java)
                .putExtra(EXTRA_PREDEFINED_DUTY_STATUS, dutyStatus)
                .putExtra(EXTRA_PREDEFINED_SPECIAL_STATUS, specialStatus)
        }

        fun start(context: Context) {
            context.startActivity(buildIntent(context))
        }

        fun startWithStatus(context: Context, dutyStatus: Int?, specialStatus: Int?) {
            context.startActivity(buildIntent(context, dutyStatus, specialStatus))
        }

        /**
         * The caller receives the outcome under CHANGE_DUTY_STATUS_REQUEST_CODE (5000), with the
         * result code chosen in close().
         */
        fun startForResult(activity: Activity, dutyStatus: Int?, specialStatus: Int?) {
            activity.startActivityForResult(buildIntent(activity, dutyStatus, specialStatus), CHANGE_DUTY_STATUS_REQUEST_CODE)
        }
    }

    private lateinit var binding: FormInputBinding

    /**
     * ViewModelProvider calls the factory only when no instance exists yet, so the intent extras
     * are read once per view model, not on every recreation of the activity.
     */
    private val viewModel: ChangeStatusViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory {
            ChangeStatusViewModel(
                intent?.getPredefinedDutyStatus(),
                intent?.getPredefinedSpecialStatus())
        }).get(ChangeStatusViewModel::class.java)
    }

    /**
     * Any change to the location text marks the location as locked in the view model. Text pushed
     * from locationText is applied while this watcher is detached (see below), so that text does
     * not pass through it.
     */
    private val locationTextWatcher: TextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            viewModel.setLocationLocked(true)
        }
    }

    /**
     * Non-null while a delayed focus request is pending. doFinally clears it on completion, on
     * error or on dispose.
     */
    private var focusDisposable: Disposable? = null
    private val animationDuration: Long by lazy {
        resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FormInputBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        InsetHelper.applyInsets(
                this,
                binding.toolbar,
                binding.root
        )
        InsetHelper.applyInsets(
                binding.headerText
        )
        InsetHelper.applyInsets(
                binding.hintText
        )
        InsetHelper.applyInsets(
                binding.iconInput
        )
        InsetHelper.applyInsets(
                binding.inputLayout
        )
        val dutySelectBinding = binding.dutyStatus
        val submitButton = binding.submitButton

        with(viewModel) {
            dutyStatusSelection.observe(this@ChangeStatusActivity) {
                dutySelectBinding.setStatus(it.dutyStatus, it.specialStatus)
            }
            currentDutyStatus.observe(this@ChangeStatusActivity) {
                dutySelectBinding.setActiveDutyStatus(it)
            }
            canEditLog.observe(this@ChangeStatusActivity) {
                // When the log cannot be edited, the driving status option is hidden. The two
                // calls below hide personal use and yard moves in the same inverted way.
                dutySelectBinding.setHideDrivingStatus(!it)
            }
            personalConveyanceEnabled.observe(this@ChangeStatusActivity) {
                dutySelectBinding.setHidePersonalUseStatus(!it)
            }
            yardMoveEnabled.observe(this@ChangeStatusActivity) {
                dutySelectBinding.setHideYardMovesStatus(!it)
            }
            // Shows a non-cancelable confirmation dialog. The positive button hands the events to
            // proceedCreateEvents.
            createdEvents.bindDialog(this@ChangeStatusActivity,
                positiveBind = { events -> proceedCreateEvents(events) },
                titleRes = R.string.msg_save_events,
                messageRes = R.string.msg_save_undetermined_events,
                positiveRes = R.string.action_apply_all,
                negativeRes = R.string.action_cancel,
                cancelable = false,
                tag = ChangeStatusActivity.DIALOG_TAG_LOCATION_UNDETERMINED)
            locationError.observe(this@ChangeStatusActivity) {
                if (it != null) {
                    showLocationErrorDialog(it)
                }
            }
            // The keyboard is hidden on every emission. The submit button appears, and takes
            // focus, only when the status has changed.
            statusChanged.observe(this@ChangeStatusActivity) {
                submitButton.visibility = if (it) View.VISIBLE else View.GONE
                KeyboardUtils.hideKeyboard(this@ChangeStatusActivity, currentFocus)
                if (it) {
                    focusOn(submitButton)
                }
            }
            finished.observe(this@ChangeStatusActivity) {
                close(it)
            }
            // A null resource hides the hint. Otherwise the message is shown and the header is
            // focused or scrolled to.
            errorMessageRes.observe(this@ChangeStatusActivity) {
                if (it != null) {
                    binding.hintText.visibility = View.VISIBLE
                    binding.hintText.text = getString(it)
                    focusOn(binding.headerText)
                } else {
                    binding.hintText.visibility = View.GONE
                }
            }
        }
        dutySelectBinding.setListener { dutyStatus, specialStatus ->
            viewModel.selectStatus(dutyStatus, specialStatus)
        }

        val iconInput = binding.iconInput
        iconInput.setActionIcon(R.drawable.ic_action_location, R.string.log_info_title_current_location) {
            viewModel.fillLocationDescription()
        }
        val locationField = viewModel.locationDescriptionField
        with(locationField) {
            val inputLayout = iconInput.textInputLayout
            inputLayout.bindField(this@ChangeStatusActivity, this)
            enabledState.observe(this@ChangeStatusActivity) {
                setLocationEnabled(it)
            }
            focusRequest.observe(this@ChangeStatusActivity) {
                focusOn(iconInput)
            }
        }

        // The location counts as overridden only while its text field has focus. onResume pushes
        // the current focus state again.
        iconInput.editText?.setOnFocusChangeListener { _, hasFocus ->
            viewModel.setLocationOverridden(hasFocus)
        }
        iconInput.editText.addTextChangedListener(locationTextWatcher)

        // The watcher is removed around setText so that setting this text does not call
        // setLocationLocked.
        viewModel.locationText.observe(this) {
            iconInput.editText.removeTextChangedListener(locationTextWatcher)
            locationField.setText(it)
            iconInput.editText.addTextChangedListener(locationTextWatcher)
        }

        with(viewModel.commentField) {
            val inputLayout = binding.inputLayout
            inputLayout.bindField(this@ChangeStatusActivity, this)
            // Done on the comment keyboard submits. Returning false leaves the action unconsumed.
            inputLayout.editText?.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Logger.log(TAG, "Done on keyboard clicked, proceed saving events")
                    viewModel.createEvents()
                }
                false
            }
            focusRequest.observe(this@ChangeStatusActivity) {
                focusOn(inputLayout)
            }
        }
        submitButton.setOnClickListener {
            viewModel.createEvents()
        }
        // A null value is ignored. While loading is true, both the status selector and the submit
        // button are disabled.
        viewModel.loading.observe(this) {
            if (it != null) {
                dutySelectBinding.isEnabled = !it
                submitButton.isEnabled = !it
            }
        }
        // Back does not finish the activity directly; it goes to viewModel.finish(true), and the
        // activity closes when finished emits.
        addBackAction {
            viewModel.finish(true)
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancels a pending focus move so it cannot run on a paused screen. Disposing also
        // triggers doFinally, which resets the field to null.
        focusDisposable?.takeIf { !it.isDisposed }?.dispose()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Done on the location keyboard also submits, the same way as on the comment field.
        binding.iconInput.editText?.let {
            // To perform action, when "done" clicked
            it.setOnEditorActionListener { _, actionId, keyEvent ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Logger.log(TAG, "Done on keyboard clicked, proceed saving events")
                    viewModel.createEvents()
                }
                false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The focus listener reports only later changes, so the current focus state is sent once
        // here.
        viewModel.setLocationOverridden(binding.iconInput.editText.hasFocus())
    }

    private fun close(status: Boolean) {
        // The mapping is inverted from the flag name: close(true) gives RESULT_CANCELED and
        // close(false) gives RESULT_OK.
        setResult(if (status) RESULT_CANCELED else RESULT_OK, null)
        finish()
    }

    /**
     * Waits config_shortAnimTime milliseconds, then on the main thread focuses the view if it is
     * focusable in touch mode. Otherwise it smooth-scrolls scrollView to the view's top. A request
     * made while one is pending is dropped. For example, if statusChanged and errorMessageRes both
     * fire within the delay, only the first target is used.
     */
    private fun focusOn(view: View) {
        if (focusDisposable == null) {
            focusDisposable = Observable.timer(animationDuration, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { focusDisposable = null }
                    .subscribe({
                        if (view.isFocusable && view.isFocusableInTouchMode) {
                            view.requestFocus()
                        } else {
                            binding.scrollView.smoothScrollTo(0, getDescendantViewPosition(binding.contentLayout, view).y)
                        }
                    }, Logger::error)
        }
    }

    /**
     * getDrawingRect gives the view's bounds in its own coordinates, and
     * offsetDescendantRectToMyCoords translates them into viewGroup's coordinates. A view whose
     * top sits 300 px below the top of contentLayout returns y = 300.
     */
    private fun getDescendantViewPosition(viewGroup: ViewGroup, subView: View): Point {
        val rect = Rect()
        subView.getDrawingRect(rect)
        viewGroup.offsetDescendantRectToMyCoords(subView, rect)
        return Point(rect.left, rect.top)
    }

    /**
     * On API 33 and above the typed lookup returns an Integer or null. Below that, the untyped
     * value is kept only if it is an Int, so a missing extra or one of another type gives null.
     * getPredefinedSpecialStatus works the same way.
     */
    private fun Intent.getPredefinedDutyStatus(): Int? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return getSerializableExtra(EXTRA_PREDEFINED_DUTY_STATUS, Int::class.javaObjectType)
        } else {
            val extra = getSerializableExtra(EXTRA_PREDEFINED_DUTY_STATUS)
            return if (extra is Int) extra else null
        }
    }

    private fun Intent.getPredefinedSpecialStatus(): Int? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return getSerializableExtra(EXTRA_PREDEFINED_SPECIAL_STATUS, Int::class.javaObjectType)
        } else {
            val extra = getSerializableExtra(EXTRA_PREDEFINED_SPECIAL_STATUS)
            return if (extra is Int) extra else null
        }
    }

    /**
     * Refuses a switch to the dashboard requested for the DRIVING_STATUS reason. Any other reason
     * is left to BaseActivity.
     */
    override fun allowSwitchToDashboard(reason: SwitchReason): Boolean {
        return when (reason) {
            SwitchReason.DRIVING_STATUS -> false
            else -> super.allowSwitchToDashboard(reason)
        }
    }

    /**
     * Every alert is refused while this screen is shown.
     */
    override fun canShowAlert(alert: Alert): Boolean {
        return false
    }

    /**
     * Also sets the comment field's keyboard action: Next when location is enabled, Done
     * otherwise, with fullscreen editing turned off in both cases.
     */
    private fun setLocationEnabled(isEnabled: Boolean) {
        binding.iconInput.setActionButtonEnabled(isEnabled)
        binding.inputLayout.editText?.let { editText ->
            editText.imeOptions = if (isEnabled) {
                EditorInfo.IME_ACTION_NEXT
            } else {
                EditorInfo.IME_ACTION_DONE
            } or EditorInfo.IME_FLAG_NO_FULLSCREEN
        }
    }

    /**
     * The locationError LiveData is passed along with the state, so the dialog receives the same
     * stream whose non-null values open it.
     */
    private fun showLocationErrorDialog(lastLocationState: ReactiveLocationServiceState) {
        ConfirmDialogs.showLocationDialog(
                this,
                supportFragmentManager,
                lastLocationState,
                DIALOG_TAG_LOCATION_STATE,
                viewModel.locationError
        )
    }
}
