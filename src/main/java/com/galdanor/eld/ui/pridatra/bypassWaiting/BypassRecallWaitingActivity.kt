package com.galdanor.eld.ui.pridatra.bypassWaiting

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.app.TaskStackBuilder
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.eld.R
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.dashboard.DashboardActivity
import com.galdanor.eld.ui.dashboard.eldstatus.EldStatusActivity
import app.binding.ButtonToolbarBinding

/**
 * Screen shown while Pridatra data is awaited; it closes itself once the view model reports that
 * waiting has started.
 */
class BypassRecallWaitingActivity : BaseActivity() {
    private val viewModel by viewModels<BypassRecallWaitingViewModel>()

    override fun getScreenStyle(): ScreenStyle = ScreenStyle.DARK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ButtonToolbarBinding.inflate(layoutInflater)
        setToolbarView(binding.toolbar)
        setTitle(R.string.message_waiting_pridatra_data_title)
        setContentView(binding.root)

        // Opens the ELD status screen with the dashboard beneath it in the back stack
        binding.actionButton.setClickListener {
            // Started activities replace nothing here; this screen stays until waitingState fires.
            TaskStackBuilder.create(this)
                .addNextIntent(DashboardActivity.getIntent(this, true))
                .addNextIntent(Intent(this, EldStatusActivity::class.java))
                .startActivities()
        }

        // Any emitted value closes the screen. The view model sets waitingState at most once, so
        // finish is reached only once.
        viewModel.waitingState.observe(this) {
            finish()
        }
    }
}
