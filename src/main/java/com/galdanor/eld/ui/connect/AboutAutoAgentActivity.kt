/*
 * Shows a dark-styled screen about the AutoAgent whose one button opens the ELD server's base URL
 * through LocationFixActions.openUrl. Other screens open it through startMe, and it takes its
 * dependencies from the AppComponents singleton.
 */
package com.galdanor.eld.ui.connect

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.binding.ToolbarButtonBinding
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.eld.R
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import actions.LocationFixActions

class AboutAutoAgentActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun startMe(context: Context) {
            context.startActivity(Intent(context, AboutAutoAgentActivity::class.java))
        }
    }

    /**
     * Both dependencies are read when the activity object is constructed, before onCreate runs.
     */
    private val driverManager: DriverManager = AppComponents.getInstance().driverManager
    private val server: EldServer = AppComponents.getInstance().eldServer

    /**
     * Selected-driver observation is turned on only when the driver manager reports at least one
     * driver, so with an empty list it stays off.
     */
    override fun shouldObserveSelectedDriver() = driverManager.getDrivers().isNotEmpty()
    override fun getScreenStyle() = ScreenStyle.DARK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ToolbarButtonBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        setTitle(R.string.title_about_auto_agent)
        binding.button.setClickListener {
            LocationFixActions.openUrl(this, server.baseUrl)
        }
    }
}
