/*
 * Shows the driver's hours-of-service rule settings on a dark-styled screen and offers an edit
 * action. onCreate inflates the toolbar layout and observes the view model's rules LiveData. Each
 * non-null value fills the text fields with the zone name and the rule descriptions. The edit menu
 * item opens HOSRulesEditActivity for the driver the view model has loaded.
 */
package com.galdanor.eld.ui.settings.eld.hos

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import com.galdanor.eld.R
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.settings.eld.hos.edit.HOSRulesEditActivity
import com.galdanor.eld.ui.utils.OperatingZoneResources
import database.EldCertChecker
import app.binding.ToolbarInfoBinding

class HOSRulesActivity : BaseActivity() {

    /**
     * Scoped to this activity by viewModels(), so it outlives configuration changes and its
     * driver-state subscription keeps running across them.
     */
    private val viewModel: HOSRulesViewModel by viewModels()

    private lateinit var binding: ToolbarInfoBinding

    override fun getScreenStyle(): ScreenStyle {
        return ScreenStyle.DARK
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is assigned before the observer is registered, because the observer callback
        // writes straight into its views.
        binding = ToolbarInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        setTitle(R.string.hos_rules_title)

        // The observer is tied to this activity's lifecycle: it receives the latest value when the
        // activity becomes active and every later assignment.
        viewModel.rules.observe(this) {
            if (it != null) {
                // Fields of the shared toolbar layout are reused: time shows the zone name,
                // location the cycle rule, title the cargo type and status the restart rule.
                binding.timeText.setText(OperatingZoneResources.getZoneName(it.operatingZone))
                // Only USA zones show the title and date rows; elsewhere they are GONE, so the
                // empty cargo text set below never shows.
                if (EldCertChecker.isUsa(it.operatingZone)) {
                    binding.titleText.visibility = View.VISIBLE
                    binding.dateText.visibility = View.VISIBLE
                } else {
                    binding.titleText.visibility = View.GONE
                    binding.dateText.visibility = View.GONE
                }
                binding.locationText.text = it.cycleRuleDesc
                binding.titleText.text = it.cargoTypeDesc
                binding.statusText.text = it.restartRuleDesc
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_edit_rules, menu)
        // Returning true lets the inflated edit item appear in the toolbar.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.edit_rules_menu_item) {
            // driver is lateinit and set only once the view model sees a non-null driver state, so
            // a tap before that is ignored.
            val driver = try {
                viewModel.driver
            } catch (e: UninitializedPropertyAccessException) {
                null
            }
            if (driver != null) {
                HOSRulesEditActivity.startMe(this, driver.infoId)
            }
        }

        // Every item, including the edit item, still falls through to the base handling.
        return super.onOptionsItemSelected(item)
    }
}
