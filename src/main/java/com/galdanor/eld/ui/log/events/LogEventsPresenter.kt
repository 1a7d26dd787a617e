package com.galdanor.eld.ui.log.events

import app.eld.model.CoDriverSession
import app.eld.model.Log2
import app.eventmodel.EventForDisplay
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.common.tab.TabAlertListener
import com.galdanor.eld.ui.common.tab.TabPresenter
import com.galdanor.eld.ui.events.EventsPresenter
import com.galdanor.eld.ui.events.EventsView
import com.galdanor.eld.ui.events.EventsView2
import com.galdanor.eld.utils.TimeRange
import eventlist.EventItem
import graph.GraphDelegate.GraphItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import itemselectionmodule.SelectableItem
import logging.Logger
import loginfo.LogEventsInfo
import time.Clock

/**
 * Feeds one log's page: the duty status graph and the events of the log, newest first, read from
 * the database while the page is bound. The events tab shows an alert while the shown log is
 * past and not certified.
 */
class LogEventsPresenter(private val logId: LogId, private val hosCycleStartDate: Long) :
    EventsPresenter, TabPresenter {

    private val components = AppComponents.getInstance()
    private var view: EventsView? = null
    private var tab: TabAlertListener? = null
    private var log: Log2? = null
    private var coDrivers: List<CoDriverSession> = emptyList()
    private var events: List<EventForDisplay>? = null
    private var subscription: Disposable? = null
    private var subscribedRange: Pair<Long, Long>? = null

    override fun bind(view: EventsView2) {
        this.view = view as EventsView
        subscribeEvents()
        refreshView()
    }

    override fun unbind() {
        view = null
        tab = null
        subscription?.dispose()
        subscription = null
        subscribedRange = null
    }

    override fun attachView(view: TabAlertListener) = attach(view)

    fun attach(tab: TabAlertListener) {
        this.tab = tab
        updateAlert()
    }

    /**
     * Another page was selected: this page stops driving the tab's alert.
     */
    fun deactivate() {
        tab = null
    }

    fun updateLog(log: Log2) {
        this.log = log
        subscribeEvents()
        updateAlert()
        refreshView()
    }

    fun updateLogWithCoDrivers(log: Log2, coDrivers: List<CoDriverSession>) {
        this.coDrivers = coDrivers
        updateLog(log)
    }

    fun onItemSelected(item: SelectableItem) {
        refreshView()
    }

    private fun subscribeEvents() {
        val log = log ?: return
        if (view == null) return
        val range = Pair(log.startDateTime, log.endDateTime)
        if (range == subscribedRange) return
        subscription?.dispose()
        subscribedRange = range
        subscription = components.database.eventDao()
            .observeDiagnosticCodes(logId.driverId, log.companyId, 0, log.startDateTime, log.endDateTime)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                events = list
                refreshView()
            }) { throwable ->
                Logger.error(TAG, throwable)
                view?.showError(throwable)
            }
    }

    private fun updateAlert() {
        val log = log ?: return
        tab?.updateAlert(!log.isCertified && log.endDateTime <= Clock.now())
    }

    private fun refreshView() {
        val view = view ?: return
        val log = log ?: return
        val events = events ?: return
        val graph = GraphItem(LogEventsInfo(log.startDateTime, log.endDateTime, log.terminalTimeZoneId, events))
        if (events.isEmpty()) {
            view.showGraph(graph, false, true)
            return
        }
        val system = components.eldState.getMeasurementSystem()
        val items = ArrayList<EventItem>(events.size)
        var statusEnd: Long? = if (log.endDateTime > Clock.now()) null else log.endDateTime
        // Walked newest first, so each duty status lasts until the status that followed it.
        for (event in events.asReversed()) {
            val builder = EventItem.LogEntryBuilder(event, system)
            if (event.type == EventType.CHANGE_STATUS) {
                builder.withTimeRange(TimeRange(event.dateTime, statusEnd))
                statusEnd = event.dateTime
            }
            items.add(builder.build())
        }
        view.setEvents(graph, items, true)
    }

    companion object {
        private const val TAG = "LogEventsPresenter"
    }
}
