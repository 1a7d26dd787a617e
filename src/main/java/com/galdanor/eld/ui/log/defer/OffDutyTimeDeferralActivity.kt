/*
 * Shows whether the driver may defer off-duty time for one log day, and lets them go on to
 * choosing that time. The log id comes in as an intent extra written by start. It is handed to the
 * view model through a factory and read again when the row is tapped. The screen observes two
 * LiveData values from the view model: one sets the time label text, and the other enables or
 * disables the deferral row and fills in the hint.
 */
package com.galdanor.eld.ui.log.defer

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.binding.StatusHeaderBinding
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.eld.R
import com.galdanor.eld.state.LogId
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.utils.OperatingZoneResources
import viewmodel.ViewModelFactory

class OffDutyTimeDeferralActivity : BaseActivity() {

    companion object {
        private const val EXTRA_LOG_ID = "EXTRA_LOG_ID"

        /**
         * start is the only place that writes EXTRA_LOG_ID. If the activity is launched any other
         * way, logIdExtra finds no extra and its !! throws.
         */
        fun start(from: Context, logId: LogId) {
            val intent = Intent(from, OffDutyTimeDeferralActivity::class.java)
            intent.putExtra(EXTRA_LOG_ID, logId)
            from.startActivity(intent)
        }
    }

    /**
     * Created on first access, which happens in onCreate when the operating zone is read. The
     * factory lambda passes the log id to the constructor. ViewModelProvider keeps one instance
     * across configuration changes, so the view model's event observation starts only once.
     */
    private val viewModel: OffDutyTimeDeferralViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory { OffDutyTimeDeferralViewModel(logIdExtra()) }
        ).get(OffDutyTimeDeferralViewModel::class.java)
    }

    override fun getScreenStyle() = ScreenStyle.DARK

    override fun hasInsetHandler(): Boolean = true

    /**
     * API 33 and later use the typed getParcelableExtra overload, and older releases use the
     * reified one. Either result is forced non-null.
     */
    private fun logIdExtra(): LogId {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> intent.getParcelableExtra(EXTRA_LOG_ID, LogId::class.java)
            else -> intent.getParcelableExtra<LogId>(EXTRA_LOG_ID)
        }!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = StatusHeaderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        InsetHelper.applyInsets(this, binding.toolbar, binding.root)
        InsetHelper.applyInsets(binding.timeDeferralOzLabel)
        InsetHelper.applyInsets(binding.timeDeferralOz)
        InsetHelper.applyInsets(binding.timeSplitLabel)
        InsetHelper.applyInsets(binding.timeSplit)
        InsetHelper.applyInsets(binding.timeDeferralHint)
        // The zone is read once and not observed, so a later change to the current driver's zone
        // does not update this label.
        binding.timeDeferralOz.setText(OperatingZoneResources.getZoneName(viewModel.operatingZone))
        // The value is a string resource id, chosen in the view model each time deferral data is
        // computed.
        viewModel.titleResId.observe(this) {
            binding.timeSplit.setText(it)
        }
        viewModel.deferralState.observe(this) { deferralRestriction ->
            when (deferralRestriction) {
                is DeferralRestriction.NoRestriction -> {
                    binding.timeDeferralLabelRoot.isEnabled = true
                    binding.image.visibility = View.VISIBLE
                    binding.timeDeferralHint.text = getString(R.string.off_duty_deferral_time_header)
                }
                is DeferralRestriction.NotAllowActiveDeferral -> {
                    // An active deferral disables the row and hides the image. The hint is built
                    // from the restriction's template, filled with its day value and a nested
                    // available-time string formatted from the hours and minutes.
                    binding.timeDeferralLabelRoot.isEnabled = false
                    binding.image.visibility = View.GONE
                    binding.timeDeferralHint.text = getString(
                        deferralRestriction.resId,
                        deferralRestriction.day,
                        getString(
                            R.string.off_duty_deferral_time_available_template,
                            deferralRestriction.availableTimeHour,
                            deferralRestriction.availableTimeMinute
                        )
                    )
                }
                is DeferralRestriction.NotAllow -> {
                    // Other refusals also disable the row and hide the image, but show only the
                    // restriction's fixed message.
                    binding.timeDeferralLabelRoot.isEnabled = false
                    binding.image.visibility = View.GONE
                    binding.timeDeferralHint.text = getString(deferralRestriction.resId)
                }
            }
        }
        // The extra is read again here rather than cached, and the same LogId is passed on to the
        // next screen.
        binding.timeDeferralLabelRoot.setClickListener {
            SpecifyDeferralTimeActivity.start(this, logIdExtra())
        }
    }
}
