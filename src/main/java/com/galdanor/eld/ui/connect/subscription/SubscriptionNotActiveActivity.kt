/*
 * Shows a dark-themed screen saying the subscription is not active, with the server base URL
 * filled into the message and a single progress button that asks the view model to request a
 * subscription. The activity only mirrors view-model state. Loading switches the button between
 * waiting and button mode, each error opens an error dialog, and a true close event finishes the
 * screen.
 */
package com.galdanor.eld.ui.connect.subscription

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.binding.ProgressButtonToolbarBinding
import com.galdanor.appcomponents.ui.common.widget.ProgressButton
import com.galdanor.eld.R
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.utils.AppTextUtils
import dialogs.ErrorDialogs

class SubscriptionNotActiveActivity : BaseActivity() {
    private val TAG = "SubscriptionNotActiveActivity"

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SubscriptionNotActiveActivity::class.java))
        }

        /**
         * Same as start; it only delegates.
         */
        fun startMe(context: Context) {
            start(context)
        }
    }

    private val server: EldServer = AppComponents.getInstance().eldServer

    private lateinit var binding: ProgressButtonToolbarBinding

    private val viewModel: SubscriptionNotActiveViewModel by viewModels()

    override fun getScreenStyle(): ScreenStyle {
        return ScreenStyle.DARK
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ProgressButtonToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)

        binding.progressButton.setMode(ProgressButton.Mode.BUTTON, false)
        // Clicks go straight to requestSubscription, which returns without doing anything when
        // there is no current driver or company id.
        binding.progressButton.setContinueClickListener(View.OnClickListener { _: View -> viewModel.requestSubscription() })
        AppTextUtils.setAnnotatedText(
            R.string.connect_troubleshoot_subscription_not_active_message,
            binding.statusText, server.baseUrl
        )

        // Observers are registered only after binding is assigned, because the loading observer
        // touches binding.progressButton.
        subscribeViewModel()
    }

    private fun subscribeViewModel() {
        // the screen closes once the view model reports that it is no longer needed
        viewModel.closeEvent.observe(this, Observer { shouldClose: Boolean? ->
            if (shouldClose == true) {
                finish()
            }
        })
        // Each emitted error shows a new dialog through the support fragment manager.
        viewModel.getError().observe(this, Observer { error ->
            ErrorDialogs.createErrorDialog(this, error).show(supportFragmentManager)
        })
        // A null or false value restores button mode, so the button becomes clickable again once a
        // request ends.
        viewModel.getLoading().observe(this, Observer { isLoading: Boolean? ->
            if (isLoading == true) {
                binding.progressButton.setMode(ProgressButton.Mode.WAITING)
            } else {
                binding.progressButton.setMode(ProgressButton.Mode.BUTTON)
            }
        })
    }
}
