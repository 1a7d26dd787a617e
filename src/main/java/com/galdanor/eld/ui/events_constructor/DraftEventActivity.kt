/*
 * Returns the outcome of a draft duty event editing screen to the activity that started it.
 * Subclasses supply the view model. On EXIT, close packs the event list the view model built, and
 * sometimes the end location text, into an OK result. Any other action gives a cancelled result.
 * graph exposes the nested log graph view for subclasses to draw on.
 */
package com.galdanor.eld.ui.events_constructor

import android.app.Activity
import android.content.Intent
import com.galdanor.eld.ui.common.view.loggraph.LogGraphView
import com.galdanor.eld.ui.log.events.editor.ResultAction
import com.galdanor.eld.ui.log.events.editor.complex.ComplexEditEventActivity
import java.io.Serializable

abstract class DraftEventActivity<T : DraftEventViewModel> : ComplexEditEventActivity<T>() {

    protected val graph: LogGraphView get() = binding.logGraphView.logGraphView

    companion object {
        const val EXTRA_EVENTS = "EXTRA_EVENTS"
        const val EXTRA_EVENTS_RESULT = "EXTRA_EVENTS_RESULT"
        const val EXTRA_END_LOCATION_RESULT = "EXTRA_END_LOCATION_RESULT"
    }

    /**
     * The end location is added only when the chosen end time, in epoch millis, exactly equals the
     * log's end date and the end location entry is enabled. A null end time adds nothing.
     * logEndDate is a notNull delegate, so this needs setLogEventsInfo to have run.
     */
    private fun putEndLocationIfNeed(intent: Intent) {
        viewModel.endTimeLiveData.value?.toInstant()?.toEpochMilli()?.let { viewTime ->
            val endCmv = viewModel.endTimeErrors.text
            val endCheckedLocation = viewModel.endTimeErrors.enabledState.value == true

            if (viewTime == viewModel.logEndDate && endCheckedLocation) {
                intent.putExtra(EXTRA_END_LOCATION_RESULT, endCmv)
            }
        }
    }

    override fun close(editingResult: ResultAction) {
        val intent = Intent()
        if (editingResult == ResultAction.EXIT) {
            intent.putExtra(
                EXTRA_EVENTS_RESULT,
                viewModel.eventsResult.value as Serializable?
            )
            putEndLocationIfNeed(intent)
            setResult(Activity.RESULT_OK, intent)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        // setResult is called before finish so the caller receives the result.
        finish()
    }
}
