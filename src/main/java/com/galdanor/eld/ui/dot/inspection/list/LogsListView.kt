/*
 * Shows the inspection log list, an empty-state message and an optional emulation-mode header, and
 * forwards row taps and pull-to-refresh gestures to the callbacks object given through
 * setPresenter. setData rebuilds the adapter on each call and shows the list. showPlaceholder
 * hides the list and shows the message instead. The two methods switch the same child views in
 * opposite directions.
 */
package com.galdanor.eld.ui.dot.inspection.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.galdanor.appcomponents.ui.common.setItemClickListener
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.widget.DotInspectionEmulationModeHeader
import app.binding.NoteListBinding
import lornedex.TimelineSplitRules
import app.eld.model.Log2

class LogsListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val binding: NoteListBinding = NoteListBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Null until setPresenter is called, so taps and refresh pulls made before then are ignored.
     */
    private var presenter: LogsListCallbacks? = null

    init {
        // Rows are read from the list's current adapter, and the header is added as not
        // selectable, so a tapped item is cast to Log2.
        binding.listView.setItemClickListener { _, _, position, _ ->
            presenter?.onLogSelected(binding.listView.adapter.getItem(position) as Log2)
        }
        binding.refreshLayout.setOnRefreshListener {
            presenter?.onRefresh()
        }
    }

    fun hideSwipeRefresh() {
        binding.refreshLayout.isRefreshing = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the refresh spinner so it is not left running if the view leaves the window
        // during a refresh.
        hideSwipeRefresh()
    }

    fun setData(logs: List<Log2>, timelineSplitRules: TimelineSplitRules, isEmulation: Boolean) {
        // A new adapter is built on every call rather than updating the existing one.
        val adapter = DotLogsAdapter(context, logs, timelineSplitRules)
        binding.emptyView.visibility = View.GONE
        binding.noteView.visibility = View.GONE
        binding.listView.visibility = View.VISIBLE
        binding.listView.adapter = adapter
        // Checking headerViewsCount stops repeated setData calls in emulation mode from adding a
        // second header.
        if (isEmulation && binding.listView.headerViewsCount == 0) {
            val header = DotInspectionEmulationModeHeader(context)
            header.setBottomPadding(
                header.resources.getDimensionPixelSize(R.dimen.dot_inspection_logs_list_header_margin)
            )
            binding.listView.addHeaderView(header, null, false)
        }
    }

    fun setPresenter(presenter: LogsListCallbacks) {
        this.presenter = presenter
    }

    /**
     * textPatternRes is a format string and textRes is its single argument. For example, a pattern
     * "No %1$s" with the text "logs" shows "No logs". visibilityNote only decides whether the note
     * view appears next to the message.
     */
    fun showPlaceholder(@StringRes textPatternRes: Int, @StringRes textRes: Int, visibilityNote: Boolean) {
        binding.noteView.visibility = if (visibilityNote) View.VISIBLE else View.GONE
        binding.listView.visibility = View.GONE
        binding.emptyView.text = context.getString(textPatternRes, context.getString(textRes))
        binding.emptyView.visibility = View.VISIBLE
    }
}
