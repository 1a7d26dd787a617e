/*
 * Builds an editor screen for one existing draft event from intent extras and shows the log's
 * original events on its graph. The static start method writes the log id, event uuid, event list
 * and optional end-location text under the same keys that createViewModel reads back.
 * createViewModel passes those values into the view model. The two observers in
 * subscribeToViewModel then push the view model's initial event info and graph info into the
 * screen.
 */
package com.galdanor.eld.ui.events_constructor.edit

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
import com.galdanor.eld.ui.log.events.editor.InitialEventInfo
import graph.GraphSegment
import loggraph.GraphSegments
import time.Clock
import viewmodel.ViewModelFactory

class EditDraftEventActivity : DraftEventActivity<EditDraftEventViewModel>() {
    override fun createViewModel(): EditDraftEventViewModel {
        val logId: LogId
        val eventUuid: String
        val events: List<EventForEdit>
        val endLocationResult: String?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later the typed getters are used, and older releases fall back to the
            // deprecated ones; the non-null assertions throw if the activity is launched without
            // these extras.
            logId = intent.getParcelableExtra("EXTRA_LOG_ID", LogId::class.java)!!
            events =
                intent.getParcelableArrayListExtra("EXTRA_EVENTS", EventForEdit::class.java)!!
        } else {
            @Suppress("DEPRECATION")
            logId = intent.getParcelableExtra<LogId>("EXTRA_LOG_ID")!!
            @Suppress("DEPRECATION")
            events = intent.getParcelableArrayListExtra<EventForEdit>("EXTRA_EVENTS")!!
        }
        eventUuid = intent.getStringExtra(EXTRA_EVENT)!!
        // This extra is optional, so null passes straight through to the view model.
        endLocationResult = intent.getStringExtra("EXTRA_END_LOCATION_RESULT")

        // The factory lambda runs only when this owner has no stored instance, so after a
        // configuration change the existing view model is returned and the extras read above go
        // unused.
        return ViewModelProvider(
            this, ViewModelFactory {
                EditDraftEventViewModel(
                    logId,
                    eventUuid,
                    events,
                    endLocationResult
                )
            }
        ).get(
            EditDraftEventViewModel::class.java
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("")

        // The reset icons only clear the start or end time errors held by the view model.
        startLocationView.setActionIcon(R.drawable.ic_reset) { viewModel.clearStartTimeErrors() }
        endLocationView.setActionIcon(R.drawable.ic_reset) { viewModel.clearEndTimeErrors() }
    }

    override fun subscribeToViewModel() {
        super.subscribeToViewModel()
        viewModel.eventInfo.observe(
            this
        ) { initialEventInfo: InitialEventInfo -> setInitialEventInfo(initialEventInfo) }
        viewModel.graphInitialInfo.observe(
            this
        ) { initialInfo: GraphInitialInfo -> this.setInitialGraphDraftData(initialInfo) }
    }

    /**
     * Segments are cut at whichever comes first, now or the log end, while the graph axis keeps
     * the full log span. For example, with a log from 00:00 to 24:00 and now at 15:00, segments
     * stop at 15:00.
     */
    private fun setInitialGraphDraftData(graphInitialInfo: GraphInitialInfo) {
        val nowTimestamp = Clock.now()
        val maxTimestamp = kotlin.math.min(nowTimestamp, graphInitialInfo.logEndDate)

        val events = ArrayList<EventForEdit>()
        // Only events flagged isOriginal are drawn, so edited or draft events do not appear on
        // this graph.
        for (event in graphInitialInfo.initialEvents) {
            if (event.isOriginal) {
                events.add(event)
            }
        }

        val graphSegments: List<GraphSegment?> = GraphSegments.toSegments(
            events,
            graphInitialInfo.logStartDate, maxTimestamp
        )
        graph.setData(
            graphInitialInfo.logStartDate,
            graphInitialInfo.logEndDate,
            graphInitialInfo.timezoneId,
            graphSegments,
            emptyList(),
        )
    }

    companion object {
        private const val EXTRA_EVENT = "EXTRA_EVENT"

        fun start(
            from: Activity,
            logId: LogId,
            eventUuid: String,
            events: List<EventForEdit>,
            endLocationResult: String?,
            requestCode: Int
        ) {
            val intent = Intent(from, EditDraftEventActivity::class.java)
            intent.putExtra("EXTRA_LOG_ID", logId)
            intent.putExtra(EXTRA_EVENT, eventUuid)
            intent.putExtra("EXTRA_END_LOCATION_RESULT", endLocationResult)
            // The list is copied because putParcelableArrayListExtra takes an ArrayList.
            intent.putParcelableArrayListExtra("EXTRA_EVENTS", ArrayList(events))

            // The caller matches the returned result by this request code.
            from.startActivityForResult(intent, requestCode)
        }
    }
}
