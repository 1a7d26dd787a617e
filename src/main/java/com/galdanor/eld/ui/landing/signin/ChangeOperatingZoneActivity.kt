/*
 * Shows a dark-styled screen about operating zones, filled from intent extras that start puts in.
 * The driver and co-driver labels format their zone strings, and the co-driver description formats
 * the driver name. Tapping the driver row opens HOSRulesEditActivity with the co-driver id.
 * Tapping the co-driver row opens DashboardActivity and closes this screen.
 */
package com.galdanor.eld.ui.landing.signin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.eld.R
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.dashboard.DashboardActivity
import com.galdanor.eld.ui.settings.eld.hos.edit.HOSRulesEditActivity
import app.binding.ActivityChangeOperatingZoneBinding

class ChangeOperatingZoneActivity : BaseActivity() {
    override fun getScreenStyle() = ScreenStyle.DARK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityChangeOperatingZoneBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)

        InsetHelper.applyInsets(this, binding.toolbar, binding.root)
        InsetHelper.applyInsets(binding.changeOzDesc)
        InsetHelper.applyInsets(binding.driverOzDesc)
        InsetHelper.applyInsets(binding.codriverOzDesc)

        // If an extra is absent, getStringExtra returns null and that null is passed on as the
        // format argument.
        binding.driverOzLabel.text = getString(R.string.change_operating_zone, intent.getStringExtra(DRIVER_OZ_EXTRA))
        binding.codriverOzLabel.text = getString(R.string.change_operating_zone, intent.getStringExtra(CODRIVER_OZ_EXTRA))
        binding.codriverOzDesc.text = getString(R.string.changed_operating_zone, intent.getStringExtra(DRIVER_NAME_EXTRA))

        binding.driverOzRootView.setClickListener {
            // Uses -1L as the id when CODRIVER_ID_EXTRA is missing. This screen stays open
            // underneath the editor.
            HOSRulesEditActivity.startMe(this, intent.getLongExtra(CODRIVER_ID_EXTRA, -1L))
        }

        binding.codriverOzRootView.setClickListener {
            DashboardActivity.startMe(this, true)
            // finish removes this screen from the back stack, so going back from the dashboard
            // does not return here.
            finish()
        }
    }

    override fun hasInsetHandler(): Boolean {
        return true
    }

    companion object {
        /**
         * These keys are private, and only start writes them, so launching through start keeps the
         * keys that onCreate reads matched.
         */
        private const val DRIVER_OZ_EXTRA = "DRIVER_OZ_EXTRA"
        private const val DRIVER_NAME_EXTRA = "DRIVER_NAME_EXTRA"
        private const val CODRIVER_ID_EXTRA = "CODRIVER_ID_EXTRA"
        private const val CODRIVER_OZ_EXTRA = "CODRIVER_OZ_EXTRA"

        @JvmStatic
        fun start(
            context: Context,
            driverOperatingZone: String,
            driverName: String,
            codriverId: Long,
            coDriverOperatingZone: String
        ) {
            val intent = Intent(context, ChangeOperatingZoneActivity::class.java)
            intent.putExtra(DRIVER_OZ_EXTRA, driverOperatingZone)
            intent.putExtra(DRIVER_NAME_EXTRA, driverName)
            intent.putExtra(CODRIVER_ID_EXTRA, codriverId)
            intent.putExtra(CODRIVER_OZ_EXTRA, coDriverOperatingZone)
            context.startActivity(intent)
        }
    }
}
