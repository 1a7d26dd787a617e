/*
 * Shows a dark-styled internal-error screen for the Pridatra state, with a retry button. The
 * activity only renders: taps go to PridatraInternalErrorViewModel, its loading LiveData switches
 * the views, and its close event finishes the activity. Callers open it through the companion
 * start helper.
 */
package com.galdanor.eld.ui.pridatra.error

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.appcomponents.ui.utils.AnimationUtils
import com.galdanor.eld.R
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.utils.AppTextUtils
import app.binding.InformationBinding3 as InformationBinding

/**
 * Shown when the Pridatra state is an internal error; it closes itself once that state changes.
 */
class PridatraInternalErrorActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PridatraInternalErrorActivity::class.java))
        }
    }

    private lateinit var binding: InformationBinding
    private val viewModel: PridatraInternalErrorViewModel by viewModels()
    /**
     * Resolved lazily from AppComponents, on first use in onCreate when the error text is built.
     */
    private val server: EldServer by lazy { AppComponents.instance.eldServer }

    override fun getScreenStyle(): ScreenStyle {
        return ScreenStyle.DARK
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = InformationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        // The error string resource is filled in together with the server's base URL.
        AppTextUtils.setAnnotatedText(R.string.common_internal_error, binding.textView, server.baseUrl)
        // Retry only asks the view model to run the update again; the screen stays open until the
        // Pridatra state changes, not when the update returns.
        binding.button.setClickListener {
            viewModel.retry()
        }
        // True and false call crossFade with the same two views in swapped order, so each loading
        // state brings forward a different one.
        viewModel.loading.observe(this) {
            if (it) {
                AnimationUtils.crossFade(binding.informationView, binding.contentLayout)
            } else {
                AnimationUtils.crossFade(binding.contentLayout, binding.informationView)
            }
        }
        // The view model fires this once the Pridatra state is no longer an internal error.
        viewModel.closeEvent.observe(this) {
            finish()
        }
    }
}
