/*
 * Opens the screen for adding a draft duty event. start passes the log id and the current events
 * as intent extras, and createViewModel reads both back, requiring each to be present. Once the
 * view model publishes graphInitialInfo, the graph is drawn from the original events, clipped to
 * the current time or the log end. The clear icons on the two location fields call the view model
 * to empty the start and end location texts.
 */
package com.galdanor.eld.ui.events_constructor.add

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.galdanor.duty.businesslogic.EventForEdit
import com.galdanor.eld.R
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.events_constructor.DraftEventActivity
import com.galdanor.eld.ui.events_constructor.GraphInitialInfo
import loggraph.GraphSegments
import viewmodel.ViewModelFactory
import time.Clock

class AddDraftEventActivity : DraftEventActivity<AddDraftEventViewModel>() {

    companion object {
        /**
         * The result arrives in the caller's onActivityResult under requestCode.
         */
        fun start(from: Activity, logId: LogId, events: List<EventForEdit>, requestCode: Int) {
            val intent = Intent(from, AddDraftEventActivity::class.java)
            intent.putExtra("EXTRA_LOG_ID", logId)
            intent.putParcelableArrayListExtra(
                EXTRA_EVENTS,
                ArrayList(events)
            )
            from.startActivityForResult(intent, requestCode)
        }
    }

    override fun createViewModel(): AddDraftEventViewModel {
        val sdkVersion = Build.VERSION.SDK_INT
        // API 33 and above use the typed getter, and older versions use the untyped one. The !!
        // throws if the activity was started without EXTRA_LOG_ID.
        val logId = (if (sdkVersion >= 33) {
            intent.getParcelableExtra("EXTRA_LOG_ID", LogId::class.java)
        } else {
            intent.getParcelableExtra<LogId>("EXTRA_LOG_ID")
        })!!
        // This also throws if EXTRA_EVENTS is missing, so start is the expected entry point.
        val events = (if (sdkVersion >= 33) {
            intent.getParcelableArrayListExtra(EXTRA_EVENTS, EventForEdit::class.java)
        } else {
            intent.getParcelableArrayListExtra<EventForEdit>(EXTRA_EVENTS)
        })!!
        // ViewModelProvider reuses an existing instance, such as after a rotation, so this lambda
        // runs only when none exists yet.
        val factory = ViewModelFactory {
            AddDraftEventViewModel(logId, events)
        }
        return ViewModelProvider(this, factory).get(AddDraftEventViewModel::class.java)
    }

    private fun setInitialGraphDataNew(initialData: GraphInitialInfo) {
        // This uses the same clipping as updateGraph, so a log that is still open is drawn only up
        // to now.
        val graphMaxEndCalendarTime = Math.min(Clock.currentTimeMillis(), initialData.logEndDate)
        val eventsSegments = GraphSegments.toSegments(initialData.initialEvents, initialData.logStartDate, graphMaxEndCalendarTime)
        graph.setData(initialData.logStartDate, initialData.logEndDate, initialData.timezoneId, eventsSegments, emptyList())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.add_draft_event_title)

        startLocationView.setActionIcon(R.drawable.ic_clear_16) { viewModel.clearStartTimeErrors() }
        endLocationView.setActionIcon(R.drawable.ic_clear_16) { viewModel.clearEndTimeErrors() }
    }

    override fun subscribeToViewModel() {
        super.subscribeToViewModel()
        // The !! relies on graphInitialInfo only ever being set to a non-null value.
        viewModel.graphInitialInfo.observe(this) { setInitialGraphDataNew(it!!) }
    }
}
