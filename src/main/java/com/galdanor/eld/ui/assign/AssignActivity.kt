/*
 * Runs the screen that assigns an event to a driver, or reassigns it from one driver to another.
 * The startMe helpers pack the event, an Assignment and an optional LogId into intent extras, and
 * onCreate reads them back to build an AssignViewModel. After that the activity only reacts to the
 * view model's live data: it shows and hides progress, shows result and error dialogs, updates the
 * duty status view, and returns RESULT_OK when saving completes. An Assignment with a source
 * driver selects reassign mode; without one it selects assign mode. The done menu item starts the
 * save.
 */
package com.galdanor.eld.ui.assign

import alerts.Alert
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.binding.EventEditFormBinding
import app.mapping.DateTimeUtils
import com.galdanor.eld.R
import com.galdanor.eld.objectutils.entity.EventInfo
import com.galdanor.eld.state.LogId
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.ProgressDialog
import com.galdanor.eld.ui.common.architecture.bindErrorDialog
import com.galdanor.eld.ui.common.architecture.bindResultDialog
import com.galdanor.eld.ui.common.architecture.bindTextInput
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItemPickerActivity
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import com.galdanor.eld.ui.edit_suggestion.EditSuggestionActivity
import com.galdanor.eld.ui.utils.MeasurementFormatter
import dictionary.picker.bindMultiSelectInput
import viewmodel.ViewModelFactory

class AssignActivity : BaseActivity() {
    companion object {
        /**
         * These keys are shared by the start helpers and onCreate, so a key renamed on one side
         * only makes the extra unreadable.
         */
        private const val EXTRA_EVENT = "extra_event"
        private const val EXTRA_REASSIGN_INFO = "extra_reassign_info"
        private const val EXTRA_LOG_ID = "extra_log_id"
        private const val TAG_ERROR_DIALOG = "TAG_ERROR_DIALOG"
        private const val TAG_EDIT_SUGGESTION_DIALOG = "TAG_EDIT_SUGGESTION_DIALOG"

        @JvmStatic
        fun startMe(context: Context, eventInfo: EventInfo, assignment: Assignment) {
            // This overload has no log id, so it puts a null log extra, which onCreate accepts.
            startMe(context, eventInfo, assignment, null)
        }

        /**
         * A plain start, so the RESULT_OK set on completion reaches no caller.
         */
        @JvmStatic
        fun startMe(
            context: Context,
            eventInfo: EventInfo,
            assignment: Assignment,
            logId: LogId?,
        ) {
            val intent =
                Intent(context, AssignActivity::class.java).apply {
                    putExtra(EXTRA_EVENT, eventInfo)
                    putExtra(EXTRA_REASSIGN_INFO, assignment)
                    putExtra(EXTRA_LOG_ID, logId)
                }
            context.startActivity(intent)
        }

        /**
         * This variant needs a non-null log id and an Activity, and the caller gets RESULT_OK
         * under requestCode once the view model reports completion.
         */
        @JvmStatic
        fun startMeForResult(
            context: Activity,
            eventInfo: EventInfo,
            assignment: Assignment,
            logId: LogId,
            requestCode: Int,
        ) {
            val intent =
                Intent(context, AssignActivity::class.java).apply {
                    putExtra(EXTRA_EVENT, eventInfo)
                    putExtra(EXTRA_REASSIGN_INFO, assignment)
                    putExtra(EXTRA_LOG_ID, logId)
                }
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Assigned in onCreate before any observer or menu callback can run.
     */
    private lateinit var viewModel: AssignViewModel

    private lateinit var binding: EventEditFormBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EventEditFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.assignToolbar)

        // The toolbar and root get insets first, and then each form child gets its own.
        InsetHelper.applyInsets(
            this,
            binding.assignToolbar,
            binding.root,
        )

        binding.run {
            InsetHelper.applyInsets(assignDesc)
            InsetHelper.applyInsets(assignEvent)
            InsetHelper.applyInsets(selectAssigneeLabel)
            InsetHelper.applyInsets(selectAssignee)
            InsetHelper.applyInsets(chooseStatusLabel)
            InsetHelper.applyInsets(commentLabel)
            InsetHelper.applyInsets(assignComment)
        }

        // On API 33 and up the typed getParcelableExtra is used, and the older untyped call is
        // used below that; the `!!` means launching without this extra crashes here.
        val event: EventInfo =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(EXTRA_EVENT, EventInfo::class.java)
            } else {
                intent.getParcelableExtra(EXTRA_EVENT)
            }!!

        val reassignInfo: Assignment =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(EXTRA_REASSIGN_INFO, Assignment::class.java)
            } else {
                intent.getParcelableExtra(EXTRA_REASSIGN_INFO)
            }!!

        // Unlike the event and assignment, the log id may be absent, so no `!!` is applied.
        val log: LogId? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(EXTRA_LOG_ID, LogId::class.java)
            } else {
                intent.getParcelableExtra(EXTRA_LOG_ID)
            }

        // ViewModelProvider only runs this factory when this activity has no stored
        // AssignViewModel, so after a configuration change the existing model is reused and the
        // extras are not applied again.
        viewModel =
            ViewModelProvider(
                this,
                ViewModelFactory {
                    AssignViewModel(event, reassignInfo, log)
                },
            ).get(AssignViewModel::class.java)

        binding.assignComment.bindTextInput(
            this,
            viewModel.suggestionsList,
        )

        // hasFromDriver is true when fromDriverId is non-null; that case is treated as a reassign,
        // so the "assign for" description is hidden.
        if (reassignInfo.hasFromDriver()) {
            setTitle(R.string.assignment_reassign_activity_title)
            binding.assignDesc.visibility = View.GONE
        } else {
            setTitle(R.string.assignment_assign_activity_title)
            binding.assignDesc.visibility = View.VISIBLE
            // Only the first target driver is named, and when toDriversInfo is empty both name
            // parts are passed as null.
            val name =
                MeasurementFormatter.formatNamePair(
                    this,
                    reassignInfo.toDriversInfo.firstOrNull()?.toDriverFirstName,
                    reassignInfo.toDriversInfo.firstOrNull()?.toDriverLastName,
                )

            binding.assignDesc.text =
                this.getString(
                    R.string.assignment_assign_event_for,
                    name,
                )
        }
        // The status replacement area is shown only in reassign mode.
        showStatusReplacement(reassignInfo.hasFromDriver())
        // The event is taken from the view model rather than the local value, and startLogId must
        // be non-null here or `!!` throws.
        setEvent(viewModel.eventInfo, viewModel.startLogId!!)

        binding.selectAssignee.bindMultiSelectInput(
            lifecycleOwner = this,
            activityResultCaller = this,
            pickerHandler = viewModel.driverPicker,
            editData = viewModel.driverDropdown,
            titleRes = R.string.assignment_assign_activity_name,
            descriptionRes = null,
            pickerScreenStyle = ScreenStyle.LIGHT,
            activityClass = DictionaryItemPickerActivity::class.java,
        )

        // loading (saving in the progress)
        viewModel.getLoading().observe(this) { isLoading ->
            if (isLoading) {
                // Saving shows a blocking progress dialog, and it is hidden again when loading
                // turns false.
                ProgressDialog.show(supportFragmentManager)
            } else {
                ProgressDialog.hide(supportFragmentManager)
            }
        }

        viewModel.completed.observe(this) { isCompleted ->
            if (isCompleted) {
                setResult(RESULT_OK)
                finish()
            }
        }

        viewModel.editResult.bindResultDialog(
            activity = this,
            errorTitleResId = R.string.audit_edit_error_title,
            titleResourceResolver = { titleRes ->
                val resId =
                    if (titleRes.second) {
                        // The Boolean in the pair's second slot picks the "edited" title; when it
                        // is false the "applied" title is used.
                        R.string.audit_edit_edited_event_dialog_title
                    } else {
                        R.string.audit_edit_applied_event_dialog_title
                    }
                getString(resId)
            },
            messageResourceId = R.string.audit_edit_success,
            doneResId = 2132017431,
            onResultCallback = { resultData ->
                EditSuggestionActivity.start(
                    this,
                    resultData.first,
                    resultData.second,
                )
            },
            tagDialog = TAG_EDIT_SUGGESTION_DIALOG,
        )

        // A null step is skipped, and the progress step passed on is always 0.
        viewModel.stepIndex.observe(this) { step ->
            step?.let { setDutyStatus(it, 0) }
        }

        viewModel.bindErrorDialog(
            owner = this,
            tag = TAG_ERROR_DIALOG,
        )

        // Of the two values the listener receives, only the step reaches the view model.
        binding.dutyStatusView.setListener { step, mode ->
            viewModel.setStep(step)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // The done item's action view is cast to ProgressMenuView, so a menu layout giving it
        // another view type fails here.
        menuInflater.inflate(R.menu.activity_action_done, menu)
        val doneItem = menu.findItem(R.id.menu_action_done)
        (doneItem.actionView as ProgressMenuView).setMenuItem(doneItem)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Done starts the save, and every other item falls through to the base class.
        if (item.itemId == R.id.menu_action_done) {
            viewModel.onSaveClicked()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun setDutyStatus(
        @Suppress("SameParameterValue") statusIndex: Int,
        progressStep: Int,
    ) {
        binding.dutyStatusView.setStatus(statusIndex, progressStep)
    }

    private fun showStatusReplacement(show: Boolean) {
        // GONE rather than INVISIBLE, so in assign mode the hidden layout takes no space.
        binding.contentLayout.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun setEvent(
        event: EventInfo,
        timestamp: Long,
    ) {
        binding.assignEvent.run {
            setEventType(event.type, event.code)
            setLocation(event.location)
            // The location row is hidden for event types that DateTimeUtils reports as having no
            // location.
            setLocationVisible(!DateTimeUtils.hasNoLocation(event.type))
            // Time and duration are shown in the time zone passed in as timestamp.
            setTime(event.time, timestamp)
            setDuration(event.duration, timestamp)
            setComment(event.comment)
            setVin(event.vin)
        }
    }

    override fun canShowAlert(alert: Alert): Boolean {
        // Answers false for every alert it is asked about.
        return false
    }
}
