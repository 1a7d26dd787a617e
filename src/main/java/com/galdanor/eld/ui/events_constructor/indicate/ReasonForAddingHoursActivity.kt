/*
 * Shows a screen with two panels, and each one opens IndicateAdditionalHoursActivity for the same
 * log under one request code; the bottom one also passes true. The log id arrives as a Parcelable
 * extra set by startMe or startMeForResult. When the opened screen reports RESULT_OK, this screen
 * passes RESULT_OK to its own caller and closes. Any other result leaves it open.
 */
package com.galdanor.eld.ui.events_constructor.indicate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import app.binding.ImageInsetPanelBinding

class ReasonForAddingHoursActivity : BaseActivity() {
    companion object {
        private const val EXTRA_LOG_ID = "EXTRA_LOG_ID"

        /**
         * Both panels use this code, so onActivityResult cannot tell which panel led to the
         * result.
         */
        private const val REQUEST_CODE_ADD_DUTY_STATUS = 1000

        @JvmStatic
        fun startMe(context: Context, logId: LogId) {
            val intent = Intent(context, ReasonForAddingHoursActivity::class.java)
            intent.putExtra(EXTRA_LOG_ID, logId)
            context.startActivity(intent)
        }

        /**
         * callId becomes the request code that the calling activity gets back in its
         * onActivityResult.
         */
        @JvmStatic
        fun startMeForResult(activity: Activity, logId: LogId, callId: Int) {
            val intent = Intent(activity, ReasonForAddingHoursActivity::class.java)
            intent.putExtra(EXTRA_LOG_ID, logId)
            activity.startActivityForResult(intent, callId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ImageInsetPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        binding.root.let { InsetHelper.applyInsets(this, binding.toolbar, it) }

        // API 33 added the typed getParcelableExtra, and older versions use the deprecated form.
        // Without a log id the panels have nothing to open, so the screen fails at once.
        val logId = (if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(EXTRA_LOG_ID, LogId::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<LogId>(EXTRA_LOG_ID)
        }) ?: throw IllegalStateException("No logId")

        binding.topPanel.setClickListener {
            IndicateAdditionalHoursActivity.launchForResult(this, logId, REQUEST_CODE_ADD_DUTY_STATUS)
        }
        binding.bottomPanel.setClickListener {
            IndicateAdditionalHoursActivity.launchForResult(this, logId, REQUEST_CODE_ADD_DUTY_STATUS, true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, dataIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, dataIntent)
        if (requestCode == REQUEST_CODE_ADD_DUTY_STATUS && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }
}
