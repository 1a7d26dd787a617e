/*
 * Shows DOT inspection logs in two pager tabs, one for the driver's logs and one for
 * unidentified-driver logs. onCreate inflates the tab pager layout, links the TabLayout to the
 * ViewPager, then builds the tabs. createTabs makes a LogsListView per tab, wires each to its own
 * view model through bindViewModelToView and hands both views to the pager adapter in tab order.
 * Picking a log opens DotLogActivity for it, and a pull-to-refresh calls that tab's presenter.
 */
package com.galdanor.eld.ui.dot.inspection.list

import alerts.Alert
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.galdanor.eld.R
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.architecture.observeErrors
import com.galdanor.eld.ui.common.tab.TabView
import com.galdanor.eld.ui.common.view.inset.applyInsets
import com.galdanor.eld.ui.dot.inspection.DotLogActivity
import com.google.android.material.tabs.TabLayout
import app.binding.TabPagerAltBinding
import app.eld.model.Log2
import pager.DotLogsPagerAdapter

class DotLogsActivity : BaseActivity() {
    /**
     * One view model per tab, each scoped to this activity by viewModels().
     */
    private val unidentifiedDriverViewModel: UnidentifiedDriverDotLogsViewModel by viewModels()
    private val driverViewModel: DriverDotLogsViewModel by viewModels()

    companion object {
        // Tab positions; they must match the order of the views passed to setViews in createTabs.
        private const val DRIVER_LOGS = 0
        private const val NO_DRIVER_ID = -1L
        private const val UNINDENTIFIED_LOGS = 1

        fun start(context: Context) {
            context.startActivity(Intent(context, DotLogsActivity::class.java))
        }
    }

    lateinit var binding: TabPagerAltBinding

    /**
     * Wires a list view and a presenter both ways. The view's callbacks go to the presenter, and
     * the presenter's events and loading state flow back to the view.
     */
    private fun bindViewModelToView(view: LogsListView, presenter: BaseLogsListPresenter) {
        view.setPresenter(object : LogsListCallbacks {
            override fun onLogSelected(log: Log2) {
                DotLogActivity.launch(this@DotLogsActivity, LogId(log))
            }

            override fun onRefresh() {
                presenter.refresh()
            }
        })

        // Observed with the activity as lifecycle owner. Each emitted action applies itself to the
        // view.
        presenter.events.observe(
            this,
            Observer<BaseLogsListPresenter.LogsListViewAction> { action -> action.apply(view) }
        )

        // Only the end of loading is forwarded to the view.
        presenter.loading.observe(this, Observer<Boolean> { show ->
            if (!show) {
                view.hideSwipeRefresh()
            }
        })
    }

    /**
     * Each tab gets its own list view and title view. The driver list goes first so it lands at
     * DRIVER_LOGS.
     */
    private fun createTabs(adapter: DotLogsPagerAdapter, tabLayout: TabLayout) {
        val driverLogs = LogsListView(this)
        bindViewModelToView(driverLogs, driverViewModel)
        val driverTab = TabView(this)
        driverTab.setTitle(R.string.dot_tab_driver_logs)

        val unidentifiedLogs = LogsListView(this)
        bindViewModelToView(unidentifiedLogs, unidentifiedDriverViewModel)
        val unidentifiedTab = TabView(this)
        unidentifiedTab.setTitle(R.string.dot_tab_unidentified_logs)

        adapter.setViews(mutableListOf<View>(driverLogs, unidentifiedLogs))
        // Only tabs that exist when this loop runs get a custom view, and positions other than the
        // two constants are left unchanged.
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)

            when (i) {
                DRIVER_LOGS -> tab?.customView = driverTab
                UNINDENTIFIED_LOGS -> tab?.customView = unidentifiedTab
            }
        }
    }

    /**
     * Every alert is refused on this screen, whatever its kind.
     */
    override fun canShowAlert(alert: Alert): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TabPagerAltBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val toolbar = binding.toolbar
        setToolbarView(toolbar.getToolbarView())
        applyInsets(toolbar.getToolbarView(), binding.root)
        toolbar.setTitle(R.string.dot_logs_title)
        val pager = binding.pager
        val tabLayout = toolbar.getTabLayoutView()
        val adapter = DotLogsPagerAdapter(pager)
        // The TabLayout is linked to the pager before createTabs, because createTabs reads the
        // layout's tabs to attach the custom views.
        tabLayout.setupWithViewPager(pager)
        createTabs(adapter, tabLayout)
        // Errors from both view models are observed here, so a failure in either tab reaches the
        // activity.
        unidentifiedDriverViewModel.observeErrors(this)
        driverViewModel.observeErrors(this)
    }
}
