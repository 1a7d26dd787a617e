/*
 * Shows one driver log for an inspection as two tabs: the events list and the log info. onCreate
 * reads the LogId from the intent, picks a data provider from the driver id and builds the view
 * model through a factory. It then wires tabs to presenters and subscribes to the view model's
 * LiveData, in that order, because the observers use the presenters and views that createTabs
 * sets. Scroll position of the events list goes to the view model in onSaveInstanceState and comes
 * back through its scrollState LiveData.
 */
package com.galdanor.eld.ui.dot.inspection

import alerts.Alert
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.log.info.LogInfoPresenter2
import com.galdanor.eld.ui.common.log.info.LogInfoTabView
import com.galdanor.eld.ui.common.tab.TabView
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.dot.inspection.events.DotInspectionEventsPresenter
import com.galdanor.eld.ui.dot.inspection.events.DotInspectionEventsView
import com.galdanor.eld.ui.dot.inspection.info.DotLogInfoAdapter
import com.galdanor.eld.ui.utils.DateRangeFormatter
import com.google.android.material.tabs.TabLayout
import app.dot.ui.DotInspectionEmulationModeAdapter
import dot.inspection.canadianevents.DotInspectionCanadianEventAdapter
import app.binding.TabPagerBinding4
import pager.DotLogsPagerAdapter

class DotLogActivity : BaseActivity() {

  companion object {
    private const val EXTRA_LOG_ID = "EXTRA_LOG_ID"
    /**
     * Driver id value that marks a log with no identified driver.
     */
    private const val NO_DRIVER_ID = -1L

    @JvmStatic
    fun startMe(context: Context, id: LogId) = launch(context, id)

    fun launch(context: Context, logId: LogId) {
      val intent = Intent(context, DotLogActivity::class.java).putExtra(EXTRA_LOG_ID, logId)
      context.startActivity(intent)
    }
  }

  private lateinit var logId: LogId
  private lateinit var viewModel: DotLogViewModel
  private lateinit var adapter: DotLogsPagerAdapter
  private lateinit var tabLayout: TabLayout
  private lateinit var dotEventsView: DotInspectionEventsView
  private lateinit var eventsPresenter: DotInspectionEventsPresenter
  private lateinit var infoPresenter: LogInfoPresenter2

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val binding = TabPagerBinding4.inflate(layoutInflater)
    setContentView(binding.root)
    setToolbarView(binding.toolbar.getToolbarView())
    InsetHelper.applyInsets(this, binding.toolbar.getToolbarView(), binding.root)

    // On API 33 and later the typed overload is used. If the extra is missing, the activity
    // finishes and returns before any lateinit field below is set.
    logId =
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableExtra(EXTRA_LOG_ID, LogId::class.java)
        else intent.getParcelableExtra<LogId>(EXTRA_LOG_ID)) ?: run {
          finish()
          return
        }
    // A log whose driverId is -1 gets UnidentifiedDotLogModel. Any other id gets DotLogModel.
    val dataProvider =
        when (logId.driverId) {
          NO_DRIVER_ID -> UnidentifiedDotLogModel(logId)
          else -> DotLogModel(logId)
        }

    val factory = DotLogViewModel.ViewModelFactory(dataProvider)
    // ViewModelProvider keeps the same DotLogViewModel across configuration changes, so the
    // factory and its provider are used only when none exists yet.
    viewModel = ViewModelProvider(this, factory)[DotLogViewModel::class.java]

    // The toolbar title is the log's start date, formatted with the driver's timeline split rules.
    binding.toolbar.setTitle(
        DateRangeFormatter(this).formatStartDateOrDefault(logId.startTime, viewModel.displayConfig, false),
    )
    adapter = DotLogsPagerAdapter(binding.pager)
    tabLayout = binding.toolbar.getTabLayoutView()
    tabLayout.setupWithViewPager(binding.pager)
    // Runs after viewModel is assigned because it reads viewModel.measurementSystem.
    createTabs()

    // Runs last because the observers call eventsPresenter, infoPresenter and dotEventsView, which
    // are lateinit and set in createTabs.
    subscribeViewModel()
  }

  private fun createTabs() {
    dotEventsView =
        DotInspectionEventsView(
            this,
            modules =
                listOf(
                    DotInspectionEmulationModeAdapter(),
                    DotInspectionCanadianEventAdapter(viewModel.measurementSystem),
                ),
        )
    eventsPresenter = DotInspectionEventsPresenter()
    dotEventsView.setPresenter(eventsPresenter)

    val dotLogInfoView = LogInfoTabView(this, logItemModule = DotLogInfoAdapter())

    infoPresenter = LogInfoPresenter2(DotInspectionDocumentListener(this, logId))
    dotLogInfoView.setPresenter(infoPresenter)

    // List order fixes the pager positions: the events view is position 0 and the info view is
    // position 1. The tab titles below rely on this.
    adapter.setViews(mutableListOf<View>(dotEventsView, dotLogInfoView))

    // Index 0 gets the HOS events title and every other index gets the log info title.
    for (i in 0..tabLayout.tabCount) {
      tabLayout.getTabAt(i)?.apply {
        customView =
            TabView(this@DotLogActivity).apply {
              setTitle(
                  when (i) {
                    0 -> R.string.hos_events_tab
                    else -> R.string.logInfo_tab
                  },
              )
            }
      }
    }
  }

  /**
   * Declines every alert while this screen is shown.
   */
  override fun canShowAlert(alert: Alert): Boolean {
    return false
  }

  private fun subscribeViewModel() {
    // Each emission sends the same log to both tabs. Events are always shown with the graph.
    viewModel.logWithEvents.observe(this) {
      eventsPresenter.setData(
          log = it.logData.log,
          events = it.events,
          eventsCanadian = it.eventsCanadian,
          showGraph = true,
      )
      infoPresenter.setInfo(data = it.logData)
    }

    // A null state is skipped. Otherwise the events list's layout manager restores the saved
    // position.
    viewModel.scrollState.observe(this) { state ->
      state?.let { dotEventsView.layoutManager?.onRestoreInstanceState(it) }
    }
    // Closes the screen when the view model reports a failure of the auth value stream.
    viewModel.finishRequest.observe(this) { finish() }
  }

  /**
   * The state is stored in the view model because it outlives activity recreation. Its LiveData
   * then redelivers the state to the observer in subscribeViewModel.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    val savedState = dotEventsView.layoutManager?.onSaveInstanceState()
    viewModel.saveScrollState(savedState)
  }
}
