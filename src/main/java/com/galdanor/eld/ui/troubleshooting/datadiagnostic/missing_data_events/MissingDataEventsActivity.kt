/*
 * Shows the events behind a missing-data diagnostic as a list, for the time passed in by startMe.
 * onCreate shows that time in the toolbar subtitle and builds a modular adapter with three
 * modules: event rows, the troubleshooting explanation and date headers. It then observes the view
 * model. An empty event map swaps the list for the panel, and any other map is laid out by
 * setEvents. Tapping an event asks the view model to load it, and the loaded result opens one of
 * two editors.
 */
package com.galdanor.eld.ui.troubleshooting.datadiagnostic.missing_data_events

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.binding.RecyclerListBinding
import app.mapping.LogUtils
import app.ui.diff.ListDiffCallback
import com.cuttingedge.adapter2recycler.Adapter.ModularAdapter
import com.cuttingedge.adapter2recycler.Adapter.ModularAdapterBuilder
import com.galdanor.appcomponents.ui.utils.AnimationUtils
import com.galdanor.eld.R
import com.galdanor.eld.state.malfunction.datadiagnostic.DataDiagnostic
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.log.events.editor.complex.ComplexEditEventActivity
import com.galdanor.eld.ui.log.events.editor.limited.LimitedEditEventActivity
import com.galdanor.eld.ui.troubleshooting.TroubleshootingAdapter
import com.galdanor.eld.ui.utils.DateRangeFormatter
import time.Clock
import eventlist.EventItem
import eventlist.EventItemModule
import items.ListItem
import lornedex.TimelineSplitRules
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import dateheader.DateHeaderModule
import java.util.Collections

class MissingDataEventsActivity : BaseActivity() {
    companion object {
        private const val TIME_EXTRA = "TIME_EXTRA"
        private const val TYPE_EXTRA = "TYPE_EXTRA"

        @JvmStatic
        fun startMe(context: Context, type: DataDiagnostic.Type, time: Long) {
            val intent = Intent(context, MissingDataEventsActivity::class.java)
            intent.putExtra(TIME_EXTRA, time)
            intent.putExtra(TYPE_EXTRA, type)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: RecyclerListBinding
    private val viewModel: MissingDataEventsViewModel by viewModels()
    private lateinit var logFormatter: DateRangeFormatter

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        binding = RecyclerListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        binding.toolbar.let { InsetHelper.applyInsets(this, it, binding.root) }

        // A missing extra falls back to 0. The subtitle is formatted against the view model's
        // current timestamp.
        val time = intent.getLongExtra(TIME_EXTRA, 0)
        val tf = Clock.createFormatter(getString(R.string.LOG_DETAILS_TIME_FORMAT))
        binding.toolbar.subtitle = Clock.format(tf, time, viewModel.currentTimestamp)
        logFormatter = DateRangeFormatter(this)

        val animator = binding.list.itemAnimator as SimpleItemAnimator
        // Items changed through the diff path are rebound in place rather than run through the
        // default change animation.
        animator.supportsChangeAnimations = false

        binding.action.setOnClickListener { finish() }

        // setup list & adapter
        val items: List<ListItem> = ArrayList()
        // The adapter starts empty and must be assigned before the modules attach to it, because
        // it is lateinit. setEvents relies on the empty count to tell the first fill from later
        // updates.
        adapter = ModularAdapterBuilder<RecyclerView.ViewHolder, ListItem>(binding.list, items).build()

        val eventsModule: AdapterModule<EventItemModule.ViewHolder, EventItem> = object : EventItemModule() {
            override fun onEventClick(item: EventItem) {
                viewModel.loadEvent(item)
            }
        }
        eventsModule.attachTo(adapter)
        val entryModule = TroubleshootingAdapter()
        entryModule.attachTo(adapter)
        val subheaderModule = DateHeaderModule()
        subheaderModule.attachTo(adapter)

        // handle data changes
        viewModel.eventsLiveData.observe(this) { data ->
            data?.let {
                // A null value is ignored. An empty map cross-fades from the list to the panel and
                // leaves the adapter contents as they were.
                if (data.isEmpty()) AnimationUtils.crossFade(
                    binding.list,
                    binding.panel
                ) else setEvents(data, viewModel.dateContext)
            }
        }
        viewModel.eventsStream.observe(this) {
            it?.let {
                // A missing event opens the complex editor, and any other event opens the limited
                // editor. Both get the log id and description.
                if (it.missing) ComplexEditEventActivity.start(
                    this,
                    it.logId,
                    it.description,
                    0
                ) else LimitedEditEventActivity.start(this, it.logId, it.description, 0)
            }
        }
    }

    private fun setEvents(
        events: Map<Long, List<EventItem>>,
        dateRules: TimelineSplitRules
    ) {
        // The explanation row always comes first, then each date header followed by that date's
        // events. For example, keys 200 and 100 sorted to [200, 100] give explanation, header 200,
        // its events, header 100, its events.
        val items: MutableList<ListItem> = ArrayList()
        items.add(
            TroubleshootingAdapter.TroubleshootingItem(
                R.string.DATA_DIAGNOSTICS_MISSING_DATA_EXPLANATION,
                true,
                false
            )
        )
        // The keys are copied into a new list so sorting does not touch the map.
        val dates: List<Long> = ArrayList(events.keys)
        Collections.sort(dates, LogUtils.descending)
        for (date in dates) {
            val title = logFormatter.formatStartDateOrDefault(date, dateRules, true)
            items.add(DateHeaderModule.DateHeaderItem(title))
            // A key with a null list still gets its header.
            events[date]?.let { items.addAll(it) }
        }
        // The first fill adds everything and refreshes fully, then reveals the list. Later fills
        // diff the adapter's current list against the new one before swapping, then dispatch only
        // the computed changes.
        if (adapter.getItemCount() == 0) {
            adapter.addItems(items)
            adapter.notifyDataSetChanged()
            AnimationUtils.show(binding.list)
        } else {
            val source: List<ListItem> = adapter.getList()
            val diffCallback: ListDiffCallback =
                ListDiffCallback(source, items)
            val callback = DiffUtil.calculateDiff(diffCallback)
            adapter.swap(items, false)
            callback.dispatchUpdatesTo(adapter)
        }
    }

    /**
     * Assigned in onCreate before any observer can call setEvents.
     */
    private lateinit var adapter: ModularAdapter<RecyclerView.ViewHolder, ListItem>
}
