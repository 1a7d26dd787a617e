/*
 * Shows dashboard problems as pages in a pager with previous and next buttons. setData sorts the
 * problems by type and turns each one into an adapter item. It hides the view when there are none,
 * or keeps its space if preserveSpaceWhenEmpty is set. It then uses getPriorityForShow, the
 * previous problem list and the page now shown to choose which page type to jump to. Kotlin runs
 * field initializers and init blocks in source order, so the second init block runs after the
 * layout is inflated and can look up the pager and buttons.
 */
package com.galdanor.eld.ui.dashboard.bottompanel

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import items.ListItem
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import com.galdanor.eld.R
import com.galdanor.eld.ui.utils.MeasurementFormatter
import app.mapping.DutyStatus
import dashboard.panel.BottomPanelActionListener
import dashboard.panel.ConnectionStateModule
import dashboard.panel.GpsIssueItem
import dashboard.panel.GpsIssueModule
import dashboard.panel.ModuleAdapter
import dashboard.panel.PlaceholderItem
import dashboard.panel.TakeOverPanelData

class BottomPanelView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttrs, defStyleRes) {

    // Read from the XML attribute. When true, an empty panel becomes INVISIBLE and keeps its
    // layout space instead of GONE.
    private val preserveSpaceWhenEmpty: Boolean
    var actionListener: BottomPanelActionListener? = null

    private val connectionStateModule = ConnectionStateModule()
    private val gpsIssueModule = GpsIssueModule()
    // Its items are enabled and disabled through setItemsEnabled in setEnabled.
    private val dwIssueModule = PridatraAdapter()
    // The takeover lambda reads actionListener when clicked, so a listener assigned after
    // construction is still called.
    private val bottomPanelAdapter: ModuleAdapter<RecyclerView.ViewHolder, ListItem> =
        ModuleAdapter(
            gpsIssueModule as AdapterModule<RecyclerView.ViewHolder, ListItem>,
            connectionStateModule as AdapterModule<RecyclerView.ViewHolder, ListItem>,
            dwIssueModule as AdapterModule<RecyclerView.ViewHolder, ListItem>,
            DriversAdapter { actionListener?.onPanelActionClick() } as AdapterModule<RecyclerView.ViewHolder, ListItem>
        )
    // Stays null until the first setData, so that first call skips getPriorityForShow and falls
    // back to the smallest type.
    private var oldPanelStateData: List<BottomPanelProblem>? = null
    private val bottomPanelPager: ViewPager2
    private val prevPageButton: ImageButton?

    init {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.BottomPanelView,
            defStyleAttrs,
            defStyleRes
        ).run {
            preserveSpaceWhenEmpty = getBoolean(R.styleable.BottomPanelView_preserveSpaceWhenEmpty, false)
            recycle()
        }
        inflate(getContext(), R.layout.dashboard_galdanor_bottom_panel, this)
        // Animates children as they are added, removed or change visibility.
        layoutTransition = LayoutTransition()
    }

    // Orders by ascending type. getPriorityForShow depends on this order, because its firstOrNull
    // and findLast searches assume that types increase along the list.
    class PanelOrderComparator : Comparator<BottomPanelProblem> {
        override fun compare(o1: BottomPanelProblem, o2: BottomPanelProblem) = o1.type.compareTo(o2.type)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Asks ancestors not to intercept later events, so horizontal swipes stay with the pager.
        requestDisallowInterceptTouchEvent(true)
        return super.onInterceptTouchEvent(ev)
    }

    internal fun setData(newPanels: List<BottomPanelProblem>) {
        val newPanels = newPanels.sortedWith(PanelOrderComparator())
        val listItems = arrayListOf<ListItem>()
        newPanels.mapTo(listItems) { fromProblem ->
            when (fromProblem) {
                is BottomPanelProblem.VehicleProblem -> PlaceholderItem()
                is BottomPanelProblem.GpsProblem -> GpsIssueItem(fromProblem.gpsState)
                is BottomPanelProblem.PridatraProblem -> PridatraItem(fromProblem)
                is BottomPanelProblem.TakeOverProblem -> toDriversItem(
                    fromProblem.data,
                    context
                )
            }
        }
        visibility = when {
            listItems.isEmpty() -> if (preserveSpaceWhenEmpty) INVISIBLE else GONE
            else -> VISIBLE
        }
        // The page currently shown is mapped back to a type number, which is used as a key into
        // the old panels by type, so these numbers have to match BottomPanelProblem.type.
        val priority = oldPanelStateData?.let {
            getPriorityForShow(
                it.associateBy { it.type },
                newPanels,
                bottomPanelAdapter.getItem(bottomPanelPager.currentItem).let {
                    when (it) {
                        is GpsIssueItem -> 1
                        is PridatraItem -> 3
                        is PlaceholderItem -> 2
                        is DriversItem -> 4
                        else -> {
                            null
                        }
                    }
                }
            )
        }
        bottomPanelAdapter.setItems(listItems)
        // If no priority was found, the smallest new type is used, or 1 for an empty list. For
        // example, new types [2, 4] with a null priority give 2.
        val minPriority = priority ?: newPanels.takeIf { it.isNotEmpty() }?.minOf { it.type }
            ?: 1
        val position = minPriority
        // Jumps without animation to the index of the first item of the chosen type, passed
        // through toVirtualPosition.
        bottomPanelPager.setCurrentItem(
            bottomPanelAdapter.toVirtualPosition(
                bottomPanelAdapter.indexOfItemType(
                    position
                )
            ), false
        )
        // Navigation is only shown when there is more than one page to move between.
        prevPageButton?.visibility = if (listItems.size > 1) VISIBLE else GONE
        nextPageButton.visibility = if (listItems.size > 1) VISIBLE else GONE
        // Both labels copy nextPageButton's visibility, because prevPageButton may be null.
        findViewById<android.view.View>(R.id.panel_prev_label).visibility = nextPageButton.visibility
        findViewById<android.view.View>(R.id.panel_next_label).visibility = nextPageButton.visibility
        // Saved only after use, so the next call compares against this list.
        oldPanelStateData = newPanels
    }

    // Passes the state on to swipe input, both buttons and the modules. notifyDataSetChanged then
    // rebinds the pages so they show it.
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        bottomPanelPager.isUserInputEnabled = enabled
        nextPageButton.isEnabled = enabled
        prevPageButton?.isEnabled = enabled
        connectionStateModule.setEnabled(enabled)
        gpsIssueModule.setEnabled(enabled)
        dwIssueModule.setItemsEnabled(enabled)
        bottomPanelAdapter.notifyDataSetChanged()
    }

    companion object {

        // Chooses the panel type to show after the list of panels has changed.
        @JvmStatic
        internal fun getPriorityForShow(
            currentPanels: Map<Int, BottomPanelProblem>,
            newPanels: List<BottomPanelProblem>,
            currentOpenedPanelType: Int?
        ) = when {
            newPanels.isEmpty() -> null
            // Nothing identifiable was open, so the first new panel is chosen; in sorted input
            // this has the smallest type.
            currentOpenedPanelType == null -> newPanels[0].type
            // The open type was not in the previous list, so the caller falls back to the smallest
            // new type.
            currentPanels[currentOpenedPanelType] == null -> null
            else -> {
                // This is the first panel at or below the open type that is new or differs by
                // equals from the old panel of that type. For example, with old types {1, 3}, type
                // 3 open, and a changed type 1, the result is 1.
                val firstNewUpTo = newPanels.firstOrNull {
                    it != currentPanels[it.type] && it.type <= currentOpenedPanelType
                }?.type
                // If nothing changed, this is the largest type not above the open one. It keeps
                // type 3 open, or moves down to 1 if 3 has gone.
                val lastUpTo = newPanels.findLast { it.type <= currentOpenedPanelType }?.type
                val firstNewAfter = newPanels.firstOrNull {
                    it.type >= currentOpenedPanelType
                }?.type
                firstNewUpTo ?: lastUpTo ?: firstNewAfter ?: currentOpenedPanelType
            }
        }
    }

    private fun toDriversItem(data: TakeOverPanelData, context: Context) =
        DriversItem(
            activeDriverName = MeasurementFormatter.formatDriverName(context, data.activeDriver?.info),
            activeDriverStatus = data.activeDriverStatus.toDriverViewStatus(),
            coDriverName = MeasurementFormatter.formatDriverName(context, data.coDriver?.info),
            coDriverStatus = data.coDriverStatus.toDriverViewStatus(),
            clickable = data.clickable
        )

    // The flags are checked before the status codes, so a status with isDriving set maps to
    // DRIVING whatever its code. Other codes give null, which hides the badge.
    private fun DutyStatus.toDriverViewStatus() =
        when {
            isPersonalUse -> DriversView.DriverStatus.PERSONAL_USE
            isYardMoves -> DriversView.DriverStatus.YARD_MOVES
            isDriving -> DriversView.DriverStatus.DRIVING
            statusCode == 4 -> DriversView.DriverStatus.ON_DUTY
            statusCode == 2 -> DriversView.DriverStatus.SLEEPER_BERTH
            statusCode == 1 -> DriversView.DriverStatus.OFF_DUTY
            else -> null
        }

    // Assigned in the init block below, which runs after the layout is inflated.
    private val nextPageButton: ImageButton

    init {
        bottomPanelPager = findViewById(R.id.rvBottomPanel)
        prevPageButton = findViewById(R.id.btn_panel_problem_prev)
        nextPageButton = findViewById(R.id.btn_panel_problem_next)
        bottomPanelPager.adapter = bottomPanelAdapter
        bottomPanelPager.setCurrentItem(
            bottomPanelAdapter.toVirtualPosition(
                bottomPanelPager.currentItem
            ), false
        )
        prevPageButton?.setOnClickListener {
            if (bottomPanelPager.currentItem > 0) {
                bottomPanelPager.currentItem -= 1
            }
        }
        nextPageButton.setOnClickListener {
            // Moves forward one page while the current index is below itemCount.
            if (bottomPanelPager.currentItem < bottomPanelAdapter.itemCount) {
                bottomPanelPager.currentItem += 1.toInt()
            }
        }
    }
}
