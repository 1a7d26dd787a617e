package com.galdanor.eld.ui.log.events.editor.complex

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.binding.DutyStatusFormBinding
import com.galdanor.eld.R
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.common.architecture.bind
import com.galdanor.eld.ui.common.widget.TextInputWithIcon
import com.galdanor.eld.ui.log.events.editor.BaseEditEventActivity
import com.galdanor.eld.ui.log.events.editor.complex.edit.EditEventActivity
import com.galdanor.eld.ui.common.view.loggraph.LogGraphMapper
import org.threeten.bp.ZonedDateTime
import time.Clock

/**
 * Edits a duty status over a time range: the status, its start and end time and location, and a
 * comment, with the day's graph showing the result as it changes.
 */
abstract class ComplexEditEventActivity<T : DutyStatusEditorViewModel> : BaseEditEventActivity<T>() {

    protected lateinit var binding: DutyStatusFormBinding

    protected val startTimeView: TextInputWithIcon get() = binding.iconInput
    protected val endTimeView: TextInputWithIcon get() = binding.noteIconInput
    protected val startLocationView: TextInputWithIcon get() = binding.locationIconInput
    protected val endLocationView: TextInputWithIcon get() = binding.vehicleIconInput

    override fun onCreate(bundle: Bundle?) {
        binding = DutyStatusFormBinding.inflate(layoutInflater)
        super.onCreate(bundle)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        binding.dutyStatusView.setListener { status, special -> viewModel.setStatus(status, special) }
        startTimeView.editText.setOnClickListener { pickTime(viewModel.startTimeLiveData.value) { viewModel.setStartTime(it) } }
        endTimeView.editText.setOnClickListener { pickTime(viewModel.endTimeLiveData.value) { viewModel.setEndTime(it) } }
        // The comment field shows the comment's errors too.
        binding.inputLayout.bind(this, viewModel.editData)
        startLocationView.textInputLayout.bind(this, viewModel.startTimeErrors)
        endLocationView.textInputLayout.bind(this, viewModel.endTimeErrors)
    }

    private fun pickTime(current: ZonedDateTime?, onPicked: (ZonedDateTime) -> Unit) {
        val time = current ?: return
        TimePickerDialog(this, { _, hour, minute ->
            onPicked(time.withHour(hour).withMinute(minute).withSecond(0).withNano(0))
        }, time.hour, time.minute, true).show()
    }

    override fun subscribeToViewModel() {
        super.subscribeToViewModel()
        viewModel.startTimeLiveData.observe(this) { time -> startTimeView.editText.setText(time?.let { timeFormat.format(it) }) }
        viewModel.endTimeLiveData.observe(this) { time -> endTimeView.editText.setText(time?.let { timeFormat.format(it) }) }
        viewModel.statusSelection.observe(this) { selection ->
            binding.dutyStatusView.setStatus(selection.first ?: 0, selection.second ?: 0)
        }
        viewModel.graphData.observe(this) { data ->
            binding.logGraphView.logGraphView.updateActiveData(data.first?.filterNotNull() ?: emptyList(), data.second)
        }
        viewModel.logEventsInfoData.observe(this) { info ->
            binding.logGraphView.visibility = if (info == null) View.GONE else View.VISIBLE
            // The graph spans the log's day, with its events up to now, before the edited status is drawn over it.
            info?.let {
                val end = minOf(Clock.currentTimeMillis(), it.logEndDate)
                binding.logGraphView.logGraphView.setData(it.logStartDate, it.logEndDate, it.timezoneId,
                    LogGraphMapper.mapEvents(it.events, it.logStartDate, end), emptyList())
            }
        }
        viewModel.validationError.observe(this) { error ->
            binding.titleText.text = error?.producer?.invoke(this)
            binding.titleText.visibility = if (error == null) View.GONE else View.VISIBLE
        }
        // The personal use and yard moves switches show only for a driver allowed them.
        viewModel.editableFlags.observe(this) { flags ->
            binding.dutyStatusView.setHidePersonalUseStatus(flags?.first != true)
            binding.dutyStatusView.setHideYardMovesStatus(flags?.second != true)
        }
        viewModel.startTimeError.errorMessage.observe(this) { error -> startTimeView.setError(error?.invoke(this)) }
        viewModel.endTimeError.errorMessage.observe(this) { error -> endTimeView.setError(error?.invoke(this)) }
    }

    companion object {
        const val EXTRA_LOG_ID = "EXTRA_LOG_ID"
        const val EXTRA_EVENT = "EXTRA_EVENT"

        /**
         * Opens the full editor of the event; the result comes back under requestCode.
         */
        @JvmStatic
        fun start(activity: Activity, logId: LogId, eventId: String, requestCode: Int) {
            val intent = Intent(activity, EditEventActivity::class.java)
                .putExtra(EXTRA_LOG_ID, logId)
                .putExtra(EXTRA_EVENT, eventId)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
