/*
 * Shows the log-details editor during sign-in, driven by a view model built from the sign-in data
 * passed in the launching intent. The back press is held here unless the view model allows
 * leaving. A mediator of the two loading flags is handed to the shared back-callback binder. A
 * login-required event opens the dashboard and closes this screen, and each prompt event shows or
 * removes a tagged dialog. start() sets the extra that initViewModel requires.
 */
package com.galdanor.eld.ui.landing.logdetails

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModelProvider
import app.backpress.bindBackCallbackToActivity
import com.galdanor.appcomponents.ui.utils.FragmentUtils
import com.galdanor.eld.R
import com.galdanor.eld.state.systemnotifications.SystemNotification
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.dashboard.DashboardActivity
import com.galdanor.eld.ui.landing.signin.SignInData
import com.galdanor.eld.ui.logdetails.editor.add.LogDetailsAddActivity
import viewmodel.ViewModelFactory

class LogDetailsLogInActivity : LogDetailsAddActivity<LogDetailsLogInViewModel>() {

    override fun initViewModel(): LogDetailsLogInViewModel {
        // API 33 and up use the typed overload, while older versions fall back to the deprecated
        // one; a missing extra throws, so this screen must be opened through start().
        val signData = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("EXTRA_SIGN_IN_DATA", SignInData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<SignInData>("EXTRA_SIGN_IN_DATA")
        }) ?: throw IllegalStateException("no sign data")
        // The factory captures signData; ViewModelProvider returns the existing instance on
        // recreation, so it runs only once per view model store.
        val viewModelFactory = ViewModelFactory {
            LogDetailsLogInViewModel(signData)
        }
        return ViewModelProvider(this, viewModelFactory)[LogDetailsLogInViewModel::class.java]
    }

    override fun allowSwitchToDashboard(reason: BaseActivity.SwitchReason): Boolean {
        // Returns false for every reason, so switching to the dashboard is blocked from this
        // screen.
        return false
    }

    override fun initBackHandling() {
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Hand the back press to the system only when leaving is allowed
                if (viewModel.isLoggedInLiveData || !viewModel.canLeave()) return

                // Disabling first stops the dispatcher from calling this callback again, so the
                // re-dispatch reaches the default handling.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        })

        val mediatorLiveData = MediatorLiveData<Boolean>()
        // Emits only when one flag turns false, copying the other flag; for example, landing false
        // while viewModel is still true emits true.
        mediatorLiveData.addSource(landingViewModel.loading) { loading: Boolean ->
            if (loading) {
                return@addSource
            }

            mediatorLiveData.value = viewModel.loading.value
        }

        mediatorLiveData.addSource(viewModel.loading) { loading: Boolean ->
            if (loading) {
                return@addSource
            }

            mediatorLiveData.value = landingViewModel.loading.value
        }
        bindBackCallbackToActivity(mediatorLiveData)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The nullable lookup skips layouts that lack this button.
        findViewById<View?>(R.id.button_load_emulation)?.visibility = if (viewModel.isInEmulationMode) View.VISIBLE else View.GONE
    }

    override fun subscribeToViewModel() {
        super.subscribeToViewModel()
        // The emitted value is ignored; any emission ends the sign-in flow.
        viewModel.loginRequiredLiveData.observe(this) {
            DashboardActivity.startMe(this, false)
            finish()
        }

        viewModel.promptLiveData.observe(this) {
            showPrompt(it)
        }
    }

    private fun showPrompt(notification: SystemNotification?) {
        // A null notification clears the current prompt, while a new one replaces any dialog under
        // the same tag.
        if (notification != null) {
            FragmentUtils.addFragmentAllowingReplace(
                supportFragmentManager,
                "PROMPTS_TAG",
                notification.buildDialog(this, null, null),
                true
            )
        } else {
            FragmentUtils.removeFragment(supportFragmentManager, "PROMPTS_TAG")
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, signInData: SignInData) {
            val intent = Intent(context, LogDetailsLogInActivity::class.java)
            intent.putExtra("EXTRA_SIGN_IN_DATA", signInData)
            context.startActivity(intent)
        }
    }
}
