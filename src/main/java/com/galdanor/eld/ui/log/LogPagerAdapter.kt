/*
 * Backs a ViewPager with one events page per LogId, keeping a LogEventsView and a
 * LogEventsPresenter per id in maps that instantiateItem fills and destroyItem empties.
 * attachViewPager must run before selectLog, because selectLog dereferences pager with !!. When a
 * page is selected, the listener reports the id to the callback, deactivates every other cached
 * presenter and hands the selected one to the tab view. Pages report back through
 * LogPagerCallback: chart taps switch pages, and event taps and filter changes are forwarded with
 * the page's LogId.
 */
package com.galdanor.eld.ui.log

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import chartmodule.LogChartModule

import com.galdanor.eld.objectutils.entity.EventInfo
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.common.tab.TabView
import com.galdanor.eld.ui.events.EventInfoListener
import com.galdanor.eld.ui.log.events.LogEventsPresenter
import com.galdanor.eld.ui.log.events.LogEventsView
import com.galdanor.eld.ui.notification.NotificationHandlerViewModel

import itemselectionmodule.ItemSelectionModule
import itemselectionmodule.SelectableItem

import app.eld.model.CoDriverSession
import app.eld.model.Log2

import notificationlist.NotificationItemModule

class LogPagerAdapter(
    internal val tabView: TabView,
    internal val callback: LogPagerCallback,
    private val snapshotTimeData: () -> SnapshotTimeData,
    private val notificationViewModel: NotificationHandlerViewModel
) : PagerAdapter() {
    /**
     * Set only by attachViewPager and null until then.
     */
    internal var pager: ViewPager? = null
    /**
     * Page order: position i shows logIds[i], and setLogIds replaces the whole list.
     */
    internal val logIds = ArrayList<LogId>()
    private val eventsViews = HashMap<LogId, LogEventsView>()
    /**
     * getOrCreatePresenter can add an entry before its page exists, and destroyItem removes the
     * entry together with the view.
     */
    internal val presenters = HashMap<LogId, LogEventsPresenter>()
    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        // Stays null until the first selection, so idle-scroll events before any page is chosen
        // never reach onPageChanged.
        private var selectedLogId: LogId? = null
        override fun onPageSelected(position: Int) {
            val logId = logIds[position]
            selectedLogId = logId
            callback.onLogSelected(logId)
            presenters.forEach { (id, presenter) -> if (id != logId) presenter.deactivate() }
            val presenter = getOrCreatePresenter(logId)
            tabView.setPresenter(presenter)
            presenter.attach(tabView)
        }

        override fun onPageScrollStateChanged(state: Int) {
            // State 0 is ViewPager.SCROLL_STATE_IDLE, so onPageChanged fires once a scroll has
            // settled.
            if (state == 0 && selectedLogId != null) callback.onPageChanged()
        }
    }

    internal fun getOrCreatePresenter(logId: LogId): LogEventsPresenter {
        // The hosCycleStartDate is read from a fresh snapshot only when the presenter is first
        // built, and later calls reuse that presenter.
        return presenters.getOrPut(logId) { LogEventsPresenter(logId, snapshotTimeData().hosCycleStartDate) }
    }

    fun attachViewPager(viewPager: ViewPager) {
        viewPager.adapter = this
        viewPager.addOnPageChangeListener(pageChangeListener)
        pager = viewPager
    }

    fun updateLog(log: Log2) {
        // Does nothing when no presenter exists yet for this log, whereas updateLogWithCoDrivers
        // creates one.
        presenters[LogId(log)]?.updateLog(log)
    }

    fun selectLog(logId: LogId) {
        val position = logIds.indexOf(logId)
        // ViewPager does not dispatch onPageSelected when the position is unchanged, so the
        // listener is called directly to rerun the selection steps.
        if (position == pager!!.currentItem) pageChangeListener.onPageSelected(position) else pager!!.setCurrentItem(position, false)
    }

    fun updateLogWithCoDrivers(log: Log2, coDrivers: List<CoDriverSession>) {
        getOrCreatePresenter(LogId(log)).updateLogWithCoDrivers(log, coDrivers)
    }

    fun setLogIds(newLogIds: List<LogId>) {
        this.logIds.clear()
        this.logIds.addAll(newLogIds)
        // Makes the pager query getCount again and rebuild its pages against the new order.
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The page object is the LogId returned by instantiateItem.
        val logId = obj as LogId
        // The view leaves both the map and the container, and the presenter is dropped too, so a
        // later getOrCreatePresenter builds a new one.
        container.removeView(eventsViews.remove(logId))
        presenters.remove(logId)
    }

    override fun getCount(): Int {
        return logIds.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val logId = logIds[position]
        val presenter = getOrCreatePresenter(logId)
        val context = container.context
        val eventsView = LogEventsView(context)
        eventsView.addModule(NotificationItemModule(context, notificationViewModel))
        // One snapshot is taken per page creation and given to the chart module.
        val snapshotTime = snapshotTimeData()
        // Switches the pager to the log that starts at the given time
        eventsView.addModule(LogChartModule(logId, snapshotTime) { time: Long ->
            val index = logIds.indexOfFirst { id: LogId -> id.startTime == time }
            // With logs starting at 100, 200 and 300, a time of 200 gives index 1. If page 1 is
            // already current, nothing happens; otherwise the pager jumps there without animation
            // and onPageChanged fires. A time that matches no log gives -1 and is ignored.
            if (index != -1) {
                if (pager == null || index != pager!!.currentItem) {
                    pager?.setCurrentItem(index, false)
                    callback.onPageChanged()
                }
            }
        })
        // Selections in this view go to the presenter captured when the page was created.
        eventsView.addModule(object : ItemSelectionModule() {
            override fun invoke(item: SelectableItem) {
                presenter.onItemSelected(item)
            }
        })
        // Both callbacks tag the event with this page's logId so the host knows which log it came
        // from.
        eventsView.setActionListener(object : EventInfoListener {
            override fun onEventSelected(eventInfo: EventInfo) {
                callback.onEventClick(eventInfo, logId)
            }

            override fun onFilterChanged(eventUuid: String, isCertification: Boolean) {
                callback.onEventOpen(eventUuid, logId, isCertification)
            }
        })
        eventsView.setPresenter(presenter)
        container.addView(eventsView)
        eventsViews[logId] = eventsView
        // The LogId itself is the page key that destroyItem and isViewFromObject use to find the
        // view.
        return logId
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return obj is LogId && view == eventsViews[obj]
    }

    interface LogPagerCallback {
        fun onPageChanged()
        fun onEventClick(eventInfo: EventInfo, logId: LogId)
        fun onLogSelected(logId: LogId)
        fun onEventOpen(uuid: String, logId: LogId, cert: Boolean)
    }
}
