/*
 * Maps each emitted log to its stream of display data for a flatMapLatest chain, so a newer log
 * cancels collection of the previous log's events. A missing log is logged, raises the dismiss
 * event and yields an empty flow.
 */
package com.galdanor.eld.ui.log.events.details

import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.rx2.asFlow
import logging.Logger
import app.mapping.DateTimeUtils
import app.eld.model.Log2

// Switches to the events of the current log; dismisses the screen when the log is missing.
class EventDetailsViewModelSpecialInlinedFlatMapLatestClosure(
    private val viewModel: EventDetailsViewModel
) : suspend (FlowCollector<EventDetailsViewModel.LogData>, Log2?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<EventDetailsViewModel.LogData>, log: Log2?) {
        val events = if (log == null) {
            Logger.log("EventDetailsViewModel", "Log ${viewModel.logId} not found")
            viewModel.dismissEvent.value = true
            emptyFlow<EventDetailsViewModel.LogData>()
        } else {
            // Log events are observed as an Rx stream subscribed on the IO scheduler and converted
            // to a flow, and mapLatest restarts the mapping whenever a newer event list arrives.
            DateTimeUtils
                .observeLogEvents(viewModel.repository, log)
                .subscribeOn(Schedulers.io())
                .asFlow()
                .mapLatest(EventDetailsViewModelClosure2x1(viewModel, log))
        }
        collector.emitAll(events)
    }
}
