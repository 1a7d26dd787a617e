/*
 * Shows the inspection-mode start screen. Two buttons forward clicks to
 * DotInspectionMainViewModel. The activity observes its LiveData to toggle a progress dialog,
 * raise a validation alert, show the highlighted note, and open the logs list or one of two send
 * screens. Header and footer texts are chosen once in onCreate from the view model's operating
 * zone.
 */
package com.galdanor.eld.ui.dot

import alerts.Alert
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isVisible
import app.binding.HighlightedNoteFormBinding
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.eld.R
import com.galdanor.eld.ui.BaseMenuActivity
import com.galdanor.eld.ui.common.ProgressDialog
import com.galdanor.eld.ui.common.architecture.bindAlert
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.dot.inspection.list.DotLogsActivity
import com.galdanor.eld.ui.dot.send.ccmta.DotInspectionSendCcmtaActivity
import com.galdanor.eld.ui.dot.send.fmcsa.DotInspectionSendFmcsaActivity
import com.galdanor.eld.ui.menu.MenuItem
import database.EldCertChecker

class DotInspectionMainActivity : BaseMenuActivity() {
    companion object {
        @JvmStatic
        fun startMe(context: Context) {
            context.startActivity(Intent(context, DotInspectionMainActivity::class.java))
        }
    }

    private val viewModel: DotInspectionMainViewModel by viewModels()

    override fun canShowAlert(alert: Alert) = false

    override fun getRelatedMenuItem() = MenuItem.DOT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = HighlightedNoteFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setToolbarView(binding.toolbar)
        InsetHelper.applyInsets(this, binding.toolbar, binding.root)

        setTitle(R.string.dot_inspection_mode_title)

        // The buttons are wired by action, not by id: cancelBtn begins the inspection and saveBtn
        // asks to send the logs.
        binding.cancelBtn.setClickListener { viewModel.onBeginInspectionClick() }
        binding.saveBtn.setClickListener { viewModel.onSendLogsClick() }

        // Each emission switches the shared progress dialog: true shows it, false hides it.
        viewModel.loading.observe(this) {
            if (it) {
                ProgressDialog.show(supportFragmentManager)
            } else {
                ProgressDialog.hide(supportFragmentManager)
            }
        }

        // The view model emits a string resource id, which is resolved with getString(it) and
        // inserted into the validation message template.
        viewModel.validationMessage.bindAlert(
            this,
            titleRes = R.string.dot_inspection_mode_validation_title,
            message = { getString(R.string.dot_inspection_mode_validation_message, getString(it)) },
            positiveButtonRes = R.string.button_ok
        )

        viewModel.beginInspectionEvent.observe(this) { DotLogsActivity.start(this) }
        // The view model decides which of these two events fires, so this screen opens either the
        // FMCSA or the CCMTA send screen.
        viewModel.sendLogsEvent.observe(this) { DotInspectionSendFmcsaActivity.startMe(this) }
        viewModel.sendLogsFallbackEvent.observe(this) { DotInspectionSendCcmtaActivity.start(this) }
        viewModel.readyState.observe(this) { binding.highlightedNoteView.isVisible = it }

        // Zone-specific texts for the inspection description and footer
        val operatingZone = viewModel.operatingZone
        // A null zone makes the let return null, and null == true is false, so a missing zone gets
        // the US texts just like any non-Canada zone.
        val (zoneName, zoneDetails) = if (operatingZone?.let { EldCertChecker.isCanadaZone(it) } == true) {
            getString(R.string.dot_additional_drivers_zone_ca) to getString(R.string.dot_additional_drivers_zone_ca_ruleset)
        } else {
            getString(R.string.dot_additional_drivers_zone_us) to getString(R.string.dot_additional_drivers_zone_us_ruleset)
        }
        // The zone name fills both the title and the footer, and only the footer also gets the
        // ruleset text.
        binding.dialogTitle.text = getString(R.string.dot_begin_inspection_description, zoneName)
        binding.footerTitle.text =
            getString(R.string.dot_inspection_mode_footer, zoneName, zoneDetails)
    }
}
