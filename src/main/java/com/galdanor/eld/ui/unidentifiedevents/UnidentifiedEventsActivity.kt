/*
 * Lists unidentified log events grouped by day. The view model's uiData supplies a map from day
 * keys to event items. The observer flattens it into one list and applies it to the adapter
 * through a diff. Tapping an event calls viewModel.assignEvent, and each assignmentData value it
 * produces opens AssignActivity.
 */
package com.galdanor.eld.ui.unidentifiedevents

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.cuttingedge.adapter2recycler.Adapter.ModularAdapter
import com.cuttingedge.adapter2recycler.Adapter.ModularAdapterBuilder
import com.galdanor.eld.R
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.assign.AssignActivity
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.utils.DateRangeFormatter
import app.binding.RecyclerListBinding
import dateheader.DateHeaderModule
import app.ui.diff.ListDiffCallback
import emptystate.EmptyStateItem
import emptystate.EmptyStateModule
import eventlist.EventItem
import eventlist.EventItemModule
import items.ListItem
import app.mapping.LogUtils
import java.util.ArrayList
import java.util.Collections

class UnidentifiedEventsActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UnidentifiedEventsActivity::class.java))
        }
    }

    private val viewModel: UnidentifiedEventsViewModel by viewModels()

    /**
     * Set by createAdapter in onCreate, before the uiData observer is registered; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ModularAdapter<RecyclerView.ViewHolder, ListItem>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = RecyclerListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.unidentifiedEventsToolbar)
        InsetHelper.applyInsets(this, binding.unidentifiedEventsToolbar, binding.root)
        InsetHelper.applyInsets(binding.unidentifiedEventsPlaceholder)
        (binding.unidentifiedEventsRecycler.itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
        createAdapter(binding.unidentifiedEventsRecycler)

        // The !! assumes every emitted assignment value is non-null.
        viewModel.assignmentData.observe(this) { data ->
            AssignActivity.startMe(this, data!!.eventInfo, data.assignment)
        }
        val formatter = DateRangeFormatter(this)
        viewModel.uiData.observe(this) { data ->
            if (data.logEventItems.isEmpty()) {
                binding.unidentifiedEventsRecycler.visibility = View.GONE
                binding.unidentifiedEventsPlaceholder.visibility = View.VISIBLE
            } else {
                binding.unidentifiedEventsPlaceholder.visibility = View.GONE
                binding.unidentifiedEventsRecycler.visibility = View.VISIBLE

                val data1 = mutableListOf<ListItem>()
                // When there are events, the built list always begins with an EmptyStateItem,
                // followed by one header and its items for each day.
                data1.add(EmptyStateItem(R.string.empty_state_msg, R.drawable.ic_empty_state, 0, 0, 0))
                val keys: MutableList<Long> = ArrayList(data.logEventItems.keys)
                // Keys are copied out of the map so they can be sorted with LogUtils.descending;
                // each day's items follow its header in the order the map holds them.
                Collections.sort(keys, LogUtils.descending)
                for (date in keys) {
                    data1.add(
                        DateHeaderModule.DateHeaderItem(
                            formatter.formatStartDateOrDefault(date, data.companyDateRules, true)
                        )
                    )
                    val items = data.logEventItems[date]
                    // The keys come from the map itself, so null here means the map stores a null
                    // list for that day, which is then skipped.
                    if (items != null) {
                        data1.addAll(items)
                    }
                }
                // The diff must be taken before swap, while adapter.list is still the old list;
                // after the swap, dispatchUpdatesTo sends the computed inserts, removals and moves
                // for the new data.
                val diffCallback = ListDiffCallback(adapter.list, data1)
                val output = DiffUtil.calculateDiff(diffCallback)
                adapter.swap(data1, false)
                output.dispatchUpdatesTo(adapter)
            }
        }
    }

    private fun createAdapter(recyclerView: RecyclerView) {
        // The adapter starts on an empty mutable list, and each attached module renders one item
        // type.
        adapter = ModularAdapterBuilder<RecyclerView.ViewHolder, ListItem>(recyclerView, mutableListOf()).build()

        // The anonymous subclass routes each event click to the view model, which starts the
        // assignment flow.
        val eventItemModule = object : EventItemModule() {
            override fun onItemClick(eventInfo: EventItem) {
                viewModel.assignEvent(eventInfo)
            }
        }
        eventItemModule.attachTo(adapter)

        // These modules render the EmptyStateItem and DateHeaderItem rows that the uiData observer
        // places in the list.
        EmptyStateModule().attachTo(adapter)
        DateHeaderModule().attachTo(adapter)
    }
}
