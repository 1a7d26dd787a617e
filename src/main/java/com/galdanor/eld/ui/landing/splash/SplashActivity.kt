package com.galdanor.eld.ui.landing.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import app.binding.VersionSupportSplashBinding
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.dashboard.DashboardActivity
import com.galdanor.eld.ui.landing.landing.LandingActivity

/**
 * The launcher: initializes the app (reference data included) and then opens the landing screen,
 * or the dashboard once a driver is stored. Every other screen sends the user back here until the
 * initialization is done.
 */
class SplashActivity : AppCompatActivity() {
    private val viewModel: SplashViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_Eld_Dark)
        super.onCreate(savedInstanceState)
        val binding = VersionSupportSplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val retryButton = binding.content.actionButton
        retryButton.setText(R.string.u1_retry)
        retryButton.isVisible = false
        retryButton.setOnClickListener {
            retryButton.isVisible = false
            viewModel.initManually()
        }

        val versionView = binding.horizontalInsetAwareContentFrameLayout
        versionView.onButtonClickListener = viewModel::setManualMode
        viewModel.getVersionSupport().observe(this) { data ->
            versionView.isVisible = data != null
            data?.let { versionView.setData(it.currentSdkVersion, it.isReminder) }
        }
        viewModel.observeErrors().observe(this) { retryButton.isVisible = it != null }
        viewModel.observeReady().observe(this) { ready -> if (ready == true) openNextScreen() }

        if (viewModel.isEldPending()) openNextScreen() else viewModel.initAutomatically()
    }

    private fun openNextScreen() {
        if (AppComponents.getInstance().driverManager.getDrivers().isEmpty()) {
            LandingActivity.startMe(this, false)
        } else {
            DashboardActivity.startMe(this, false)
        }
        finish()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(
                Intent(context, SplashActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }
    }
}
