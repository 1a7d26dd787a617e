/*
 * Shows a dark-styled screen of tabbed pages whose page set, tab bar, swiping and toolbar text
 * follow LiveData from DashboardActivityViewModel. onCreate inflates the layout, wires the pager
 * to the tabs and registers every observer. The notification and loading observers only store
 * state or invalidate the menu, so onPrepareOptionsMenu redraws the bell from isNotificationActive
 * and viewModel.restricted. The companion builds the launch intent, with task flags chosen by
 * clearTop.
 */
package com.galdanor.eld.ui.dashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import com.galdanor.eld.R
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.BaseMenuActivity
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.menu.MenuItem
import com.galdanor.eld.ui.notification.NotificationsActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.binding.TabbedPagerBinding

class DashboardActivity : BaseMenuActivity() {
    private val viewModel: DashboardActivityViewModel by viewModels()
    /**
     * Written by the hasNotifications observer and read in onPrepareOptionsMenu to pick the bell
     * icon.
     */
    private var isNotificationActive = false

    /**
     * Returns false for every reason passed in.
     */
    override fun allowSwitchToDashboard(reason: BaseActivity.SwitchReason): Boolean = false

    override fun getScreenStyle(): ScreenStyle =
        ScreenStyle.DARK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = TabbedPagerBinding.inflate(layoutInflater).also { setContentView(it.root) }

        setToolbarView(binding.toolbar)
        InsetHelper.applyInsets(this, binding.toolbar, binding.root)

        val viewPagerAdapter = DashboardViewPagerAdapter(this)
        binding.pager.adapter = viewPagerAdapter

        // The tab configuration callback is empty, so tabs get no text or icon here; the mediator
        // only keeps the selected tab and the pager page in step.
        TabLayoutMediator(
            binding.tabLayout,
            binding.pager
        ) { _, _ -> }.attach()

        // Inside the operating zone the pager holds only the MAIN page and the tab bar is hidden;
        // outside it, all entries are shown and the pager jumps to MAIN without animation.
        viewModel.inOperatingZone.observe(this) { isInOperatingZone ->
            if (isInOperatingZone) {
                viewPagerAdapter.updateItems(listOf(DashboardViewPagerData.MAIN))
            } else {
                viewPagerAdapter.updateItems(DashboardViewPagerData.entries)
                binding.pager.setCurrentItem(DashboardViewPagerData.MAIN.position, false)
                // Runs after the page list is updated because it looks up the tab view at MAIN's
                // position in the tab strip.
                setMarginsForMainTabIndicator(binding.tabLayout)
            }

            binding.tabLayout.visibility = if (isInOperatingZone) View.GONE else View.VISIBLE
            enableSwipeForDrawer(isInOperatingZone)
        }

        viewModel.loadingTrigger.observe(this) { invalidateOptionsMenu() }

        viewModel.combinedStatus.observe(this) { status ->
            val restrictionStatus = status.first
            val operatingZone = status.second

            // Swiping works only when both flags are false; for example, restricted false and
            // operating zone true still turns swiping off.
            binding.pager.isUserInputEnabled = !restrictionStatus && !operatingZone
            if (restrictionStatus) {
                // While restricted, the tab views are disabled so pages cannot be switched by
                // tapping a tab either.
                binding.tabLayout.touchables.forEach { it.isEnabled = false }
                // Only when both restricted and in the operating zone is the pager forced back to
                // MAIN.
                if (operatingZone)
                    binding.pager.setCurrentItem(DashboardViewPagerData.MAIN.position, false)
            }
        }

        viewModel.hasNotifications.observe(this) {
            isNotificationActive = it
            // Invalidating makes the system call onPrepareOptionsMenu again, which swaps the bell
            // icon.
            invalidateOptionsMenu()
        }

        viewModel.bannerLiveData.observe(this) { banner ->
            supportActionBar?.also {
                it.title = banner.title.resolve(this)
                it.subtitle = banner.subtitle.resolve(this)
            }
        }
    }

    override fun getRelatedMenuItem(): MenuItem = MenuItem.DASHBOARD

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_dashboard, menu)
        return true
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        if (item.itemId == R.id.action_show_notifications) {
            NotificationsActivity.startMe(this)
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val notificationBell = menu.findItem(R.id.action_show_notifications)
        val iconId = if (isNotificationActive) R.drawable.ic_notification_active
        else R.drawable.ic_notification
        notificationBell.setIcon(iconId)
        // The bell is enabled only while viewModel.restricted is true.
        notificationBell.isEnabled = viewModel.restricted

        return super.onPrepareOptionsMenu(menu)
    }

    private fun setMarginsForMainTabIndicator(layout: TabLayout) {
        // Treats the TabLayout's first child as the strip holding one view per tab; the cast
        // throws if that child is not a ViewGroup.
        val tabStrip: ViewGroup = layout.getChildAt(0) as ViewGroup
        val tab: View = tabStrip.getChildAt(DashboardViewPagerData.MAIN.position)
        val tabLayoutParams: ViewGroup.MarginLayoutParams =
            tab.layoutParams as ViewGroup.MarginLayoutParams

        val margin =
            resources.getDimensionPixelSize(R.dimen.tabbed_pager_main_tab_indicator_margin)

        // Only the left and right margins are set, and top and bottom become zero.
        tabLayoutParams.setMargins(margin, 0, margin, 0)
        tab.requestLayout()
    }

    companion object {
        @JvmStatic
        fun startMe(context: Context, clearTop: Boolean) {
            context.startActivity(getIntent(context, clearTop))
        }

        /**
         * @param context the context
         * @param clearTop whether to reuse an existing instance on top of the task instead of starting a new task
         * @return the intent
         */
        @JvmStatic
        fun getIntent(context: Context, clearTop: Boolean): Intent {
            val intent = Intent(context, DashboardActivity::class.java)

            // With clearTop true, an existing instance is brought to the top and reused; with
            // false, a fresh task is started and any earlier task contents are cleared.
            val flags = if (clearTop) {
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            } else {
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }

            intent.addFlags(flags)

            return intent
        }
    }
}
