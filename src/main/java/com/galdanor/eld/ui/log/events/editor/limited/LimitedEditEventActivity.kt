/*
 * Hosts a restricted event editor. It reads a log id and an event uuid from the launching intent,
 * builds a LimitedEditViewModel from them, and binds a comment field, a location field with a
 * current-location icon, and a time picker shown only when the view model asks. Values flow from
 * the view model's LiveData into the views, while picker choices go back through updateEventTime
 * as hour and minute in the company terminal time zone. The Done key on the comment field starts a
 * save, and the companion helpers launch the screen for a result under the caller's request code.
 */
package com.galdanor.eld.ui.log.events.editor.limited

import alerts.Alert
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.common.architecture.bindField
import com.galdanor.eld.ui.common.architecture.bindTimePicker
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.log.events.editor.BaseEditEventActivity
import app.binding.ActivityLimitedEditEventBinding as EditFormBinding
import java.util.Calendar
import time.Clock
import viewmodel.ViewModelFactory

class LimitedEditEventActivity : BaseEditEventActivity<LimitedEditViewModel>() {
    private lateinit var binding: EditFormBinding
    private var timezoneId: Long = 0

    /**
     * Returns false for every alert, whatever it is, so this check lets none through on this
     * editor.
     */
    override fun canShowAlert(alert: Alert): Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = EditFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setToolbarView(binding.eventEditorToolbar)
        InsetHelper.applyInsets(this, binding.eventEditorToolbar, binding.root)

        setTitle(R.string.event_comment_title)

        // Uses the type-checked getParcelableExtra on Android 13 and later and the deprecated
        // untyped form before that; the !! throws if the launcher left out the extra.
        val logId =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(EXTRA_LOG_ID, LogId::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra(EXTRA_LOG_ID)
            }!!
        // The company's terminal time zone serves for every time conversion on this screen, as in
        // the view model and the log, so the picker and the view model read times in the same zone.
        timezoneId = AppComponents.instance.eldState.company.terminalTimeZoneId
        // Ties the view to the view model's shared picker data and formats times with the string
        // resource chosen by getTimeFormat.
        binding.eventEditorTime.bindTimePicker(
            supportFragmentManager,
            this,
            viewModel.dateTimePicker,
            getString(getTimeFormat()),
        )

        // Returning false leaves the Done action unconsumed, so the keyboard's default handling
        // still runs after trySave.
        binding.eventEditorComment.getEditText()?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // save by Done key
                viewModel.trySave()
            }
            false
        }

        // A tap on the place icon goes to the view model, which passes locationField to
        // applyLocation.
        binding.iconInput.setActionIcon(R.drawable.ic_place_black_24dp, R.string.log_info_title_current_location) {
            viewModel.onLocationIconClick()
        }
    }

    override fun subscribeToViewModel() {
        super.subscribeToViewModel()

        viewModel.timeVisible.observe(this) { setTimeVisible(it) }

        viewModel.locationVisible.observe(this) { setLocationVisible(it) }

        // Each picked instant becomes a Calendar in the terminal zone, and only its hour and
        // minute go on, because the view model supplies the date. For example, an instant that
        // reads 14:05 in that zone sends 14 and 5.
        viewModel.dateTimePicker.getSelectedTime().observe(this) {
            val calendar = Clock.toCalendar(it, timezoneId)
            viewModel.updateEventTime(
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
            )
        }

        viewModel.initialEventInfo.observe(this) {
            setInitialEventInfo(it)
        }

        // bind views

        binding.iconInput.textInputLayout.bindField(this, viewModel.locationField)
        binding.eventEditorComment.bindField(this, viewModel.editData)

        // Any non-null value moves focus to the location input, whatever that value is; null is
        // ignored.
        viewModel.locationField.enabledState.observe(this) {
            if (it != null) {
                focusOn(binding.iconInput)
            }
        }

        viewModel.editData.enabledState.observe(this) {
            if (it != null) {
                focusOn(binding.eventEditorComment)
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden picker takes no room in the layout.
     */
    private fun setTimeVisible(isVisible: Boolean) {
        binding.eventEditorTime.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun setLocationVisible(isVisible: Boolean) {
        binding.iconInput.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Reads the same two extras as onCreate, and both must be present or the !! throws.
     * ViewModelProvider returns the stored instance after a configuration change, so the factory
     * lambda runs only when none is stored.
     */
    override fun createViewModel(): LimitedEditViewModel {
        val logId =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(EXTRA_LOG_ID, LogId::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra(EXTRA_LOG_ID)
            }!!
        val eventUuid = intent.getStringExtra(EXTRA_EVENT)!!
        return ViewModelProvider(
            this,
            ViewModelFactory { LimitedEditViewModel(logId, eventUuid) },
        ).get(LimitedEditViewModel::class.java)
    }

    companion object {
        private const val EXTRA_LOG_ID = "EXTRA_LOG_ID"
        private const val EXTRA_EVENT = "EXTRA_EVENT"

        @JvmStatic
        fun startMeForResult(
            activity: Activity,
            logId: LogId,
            eventUuid: String,
            requestCode: Int,
        ) = start(activity, logId, eventUuid, requestCode)

        fun start(
            from: Activity,
            logId: LogId,
            eventUuid: String,
            requestCode: Int,
        ) {
            // The result comes back to the caller's onActivityResult under requestCode.
            from.startActivityForResult(
                Intent(from, LimitedEditEventActivity::class.java).apply {
                    putExtra(EXTRA_LOG_ID, logId)
                    putExtra(EXTRA_EVENT, eventUuid)
                },
                requestCode,
            )
        }
    }
}
