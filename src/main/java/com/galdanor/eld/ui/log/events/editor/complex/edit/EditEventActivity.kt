/*
 * Creates the editing view model from two intent extras, the log id and the event uuid, and ties
 * each time and location view's action icon to the view model's error state. onCreate gives the
 * start and end time views error icons and re-picks the end location icon whenever endTimeErrors
 * validity changes. subscribeToViewModel, which calls the base version first, feeds the original
 * event's details into the editor, shows posted title and message pairs as an error dialog, and
 * swaps each time view between a cleared icon and an error icon as its validity changes.
 */
package com.galdanor.eld.ui.log.events.editor.complex.edit

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.common.architecture.LiveDataBinder
import com.galdanor.eld.ui.log.events.editor.InitialEventInfo
import com.galdanor.eld.ui.log.events.editor.complex.ComplexEditEventActivity
import viewmodel.ViewModelFactory

class EditEventActivity : ComplexEditEventActivity<EditEventViewModel>() {
    override fun createViewModel(): EditEventViewModel {
        // API 33 and later use the typed getParcelableExtra overload and older versions use the
        // generic one; in both cases a missing extra throws at the !! operator.
        val logId: LogId = (when {
            Build.VERSION.SDK_INT >= 33 -> intent.getParcelableExtra("EXTRA_LOG_ID", LogId::class.java)
            else -> intent.getParcelableExtra<LogId>("EXTRA_LOG_ID")
        })!!
        val eventUuid: String = intent.getStringExtra("EXTRA_EVENT")!!

        // ViewModelProvider runs this lambda only when no EditEventViewModel is stored for this
        // activity yet, so an existing instance keeps its state across recreation.
        val modelFactory = ViewModelFactory { EditEventViewModel(logId, eventUuid) }
        return ViewModelProvider(this, modelFactory).get(EditEventViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = ""

        // These error icons are only the starting state; the validity observers in
        // subscribeToViewModel replace or clear the time icons once values arrive.
        startTimeView.setActionIcon(R.drawable.ic_error, R.string.error) { viewModel.showLogStartError() }
        endTimeView.setActionIcon(R.drawable.ic_error, R.string.error) { viewModel.showEndTimeError() }
        startLocationView.setActionIcon(R.drawable.ic_location_80, R.string.u3_event_location) { viewModel.clearStartTimeErrors() }
        // When the end side is valid, the end location icon clears errors. Otherwise it shows an
        // error icon that reports the end time problem.
        viewModel.endTimeErrors.validity().observe(this) { b: Boolean? ->
            if (b!!) {
                endLocationView.setActionIcon(R.drawable.ic_location_80, R.string.u3_event_location) {
                    viewModel.clearEndTimeErrors()
                }
            } else {
                endLocationView.setActionIcon(R.drawable.ic_error, R.string.error) {
                    viewModel.showEndTimeError()
                }
            }
        }
    }

    override fun subscribeToViewModel() {
        super.subscribeToViewModel()

        // The view model emits this once, when it first finds the original event, carrying its
        // start time, offset, type and status code.
        viewModel.eventUpdates.observe(this) { updatesForUpgrade: InitialEventInfo -> setInitialEventInfo(updatesForUpgrade) }
        // The pair's first value is the title string resource and its second is the message
        // resource, both resolved with getString.
        LiveDataBinder.bindDialog(
            viewModel.errorMessage,
            this,
            titleResSupplier = { getString(it.first) },
            messageResSupplier = { getString(it.second) },
            buttonTextRes = R.string.ok,
            showErrorIcon = true
        )
        // A true validity clears the icon and a false one restores the error icon; a null value
        // would throw at the !! operator.
        viewModel.startTimeError.validity().observe(this) {
            if (it!!) {
                startTimeView.clearActionIcon()
            } else {
                startTimeView.setActionIcon(R.drawable.ic_error, R.string.error) { viewModel.showLogStartError() }
            }
        }
        viewModel.endTimeError.validity().observe(this) {
            if (it!!) {
                endTimeView.clearActionIcon()
            } else {
                endTimeView.setActionIcon(R.drawable.ic_error, R.string.error) { viewModel.showEndTimeError() }
            }
        }
    }
}
