/*
 * Base class for the onboarding screens that connect the auto agent. Its companion picks the first
 * screen and passes an OnboardingConfiguration to it as an intent extra. Each subclass calls
 * super.onCreate first, which reads that extra into onboardingConfiguration, so the toolbar,
 * dashboard-switch, alert and driver-observation overrides all use it. While the screen is
 * started, it watches the auto agent's connection state and finishes with RESULT_OK once a
 * connected-like state arrives, while back finishes with RESULT_CANCELED.
 */
package com.galdanor.eld.ui.connect

import alerts.Alert
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.backpress.addBackAction
import com.galdanor.deviceapi.DeviceGeneration
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import features.FeatureSwitches
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow

abstract class OnboardingBaseActivity : BaseActivity() {
    companion object {
        @JvmStatic
        protected val EXTRA_ONBOARDING_CONFIGURATION: String = "EXTRA_ONBOARDING_CONFIGURATION"

        @JvmStatic
        fun startOnboardingActivity(
            context: Context,
            deviceGeneration: DeviceGeneration?,
            onboardingConfiguration: OnboardingConfiguration
        ) {
            // Transport selection is offered only when the switch is on and the device generation
            // is null or THIRD; for example, any other generation always goes straight to the
            // Wi-Fi screen.
            if (FeatureSwitches.isTransportSelectionEnabled() &&
                (deviceGeneration == null || deviceGeneration == DeviceGeneration.THIRD)
            ) {
                startActivityWithConfiguration(
                    context,
                    OnboardingSelectTransportActivity::class.java,
                    onboardingConfiguration
                )
            } else {
                startActivityWithConfiguration(
                    context,
                    ConnectWiFiAutoAgentActivity::class.java,
                    onboardingConfiguration
                )
            }
        }

        @JvmStatic
        fun startOnboardingActivityForResult(
            activity: Activity,
            deviceGeneration: DeviceGeneration?,
            onboardingConfiguration: OnboardingConfiguration,
            requestCode: Int
        ) {
            // Same routing rule as startOnboardingActivity, but the caller receives RESULT_OK on
            // connection or RESULT_CANCELED on back under requestCode.
            if (FeatureSwitches.isTransportSelectionEnabled() &&
                (deviceGeneration == null || deviceGeneration == DeviceGeneration.THIRD)
            ) {
                startActivityForResultWithConfiguration(
                    activity,
                    OnboardingSelectTransportActivity::class.java,
                    onboardingConfiguration,
                    requestCode
                )
            } else {
                startActivityForResultWithConfiguration(
                    activity,
                    ConnectWiFiAutoAgentActivity::class.java,
                    onboardingConfiguration,
                    requestCode
                )
            }
        }

        private fun startActivityWithConfiguration(
            context: Context,
            cls: Class<*>,
            onboardingConfiguration: OnboardingConfiguration
        ) {
            val intent = Intent(context, cls)
            // Uses the same key that onCreate reads back; the configuration travels as a
            // Parcelable.
            intent.putExtra(EXTRA_ONBOARDING_CONFIGURATION, onboardingConfiguration)
            context.startActivity(intent)
        }

        private fun startActivityForResultWithConfiguration(
            activity: Activity,
            cls: Class<*>,
            onboardingConfiguration: OnboardingConfiguration,
            requestCode: Int
        ) {
            val intent = Intent(activity, cls)
            intent.putExtra(EXTRA_ONBOARDING_CONFIGURATION, onboardingConfiguration)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Read only by shouldObserveSelectedDriver.
     */
    private val driverManager: DriverManager = AppComponents.instance.driverManager
    protected val autoAgentController: AutoAgentController = AppComponents.instance.autoAgentController
    /**
     * Default kept when the launching intent has no configuration extra: external navigation is
     * allowed, the screen closes on connect from any transport, and the normal back indicator is
     * used.
     */
    protected var onboardingConfiguration: OnboardingConfiguration = OnboardingConfiguration(
        allowExternalNavigation = true,
        closeOnConnectByNonUsbTransport = true,
        backType = OnboardingConfiguration.BackType.BACK
    )

    /**
     * Runs after super so the close icon is applied on top of the base toolbar setup; it reads
     * onboardingConfiguration, so it must be called after super.onCreate has loaded the extra.
     */
    override fun setToolbarView(layoutId: Int) {
        super.setToolbarView(layoutId)
        setCloseIconToToolbar()
    }

    /**
     * Lets subclasses move to the next step while forwarding this screen's configuration, so every
     * step of the flow shares the same settings.
     */
    protected fun startOnboardingActivity(cls: Class<*>) {
        startActivityWithConfiguration(this, cls, onboardingConfiguration)
    }

    override fun setToolbarView(toolbar: Toolbar) {
        super.setToolbarView(toolbar)
        setCloseIconToToolbar()
    }

    private fun setCloseIconToToolbar() {
        if (onboardingConfiguration.backType == OnboardingConfiguration.BackType.CLOSE) {
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
        }
    }

    /**
     * With external navigation off, the screen never switches to the dashboard, which keeps the
     * user inside the flow; otherwise the base class decides.
     */
    override fun allowSwitchToDashboard(reason: BaseActivity.SwitchReason): Boolean {
        if (!onboardingConfiguration.allowExternalNavigation) return false
        return super.allowSwitchToDashboard(reason)
    }

    /**
     * The same gate applies to alerts: none are shown while external navigation is off.
     */
    override fun canShowAlert(alert: Alert): Boolean {
        if (!onboardingConfiguration.allowExternalNavigation) return false
        return super.canShowAlert(alert)
    }

    /**
     * Checked on every connection-state event, so subclasses can return false to keep the screen
     * open.
     */
    protected open fun closeScreenOnConnection(): Boolean = true

    override fun getScreenStyle(): ScreenStyle = ScreenStyle.DARK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the typed getParcelableExtra on API 33 and above and the deprecated form below it;
        // the result is null when the extra is missing.
        val onboardingConfiguration =
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra(EXTRA_ONBOARDING_CONFIGURATION, OnboardingConfiguration::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<OnboardingConfiguration>(EXTRA_ONBOARDING_CONFIGURATION)
            }
        onboardingConfiguration?.let { this.onboardingConfiguration = it }

        // repeatOnLifecycle cancels collection when the activity drops below STARTED and restarts
        // it on the next start, so finish is only called while the screen is visible.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Close the screen once the auto agent reaches a connected state
                autoAgentController.connectionStateSubject
                    .asFlow()
                    .onEach { event ->
                        val shouldClose =
                            closeScreenOnConnection() &&
                                event.state != AutoAgentController.State.CONNECTING &&
                                event.state != AutoAgentController.State.DISCONNECTED
                        // Every state other than CONNECTING and DISCONNECTED counts as connected;
                        // for example, a CONNECTING event is ignored, and a later event with
                        // another state closes the screen if closeScreenOnConnection returns true
                        // at that moment.
                        if (shouldClose) {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                    .launchIn(this)
            }
        }
        // Back reports RESULT_CANCELED to a caller that used startOnboardingActivityForResult.
        addBackAction {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Returns false without asking the base class when external navigation is off or the driver
     * list is empty.
     */
    override fun shouldObserveSelectedDriver(): Boolean {
        if (!onboardingConfiguration.allowExternalNavigation || driverManager.drivers.isEmpty()) {
            return false
        }
        return super.shouldObserveSelectedDriver()
    }
}
