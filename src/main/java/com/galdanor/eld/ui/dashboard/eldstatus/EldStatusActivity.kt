/*
 * Shows three status rows for the ELD: device connection, location service and Pridatra state,
 * each fed by its own LiveData from EldStatusViewModel. onCreate inflates the binding before
 * registering observers, because every observer writes into it. Each update sets the row's error
 * look and text, and replaces its click handler with the newest state's action. Observers are
 * bound to this activity's lifecycle.
 */
package com.galdanor.eld.ui.dashboard.eldstatus

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import app.binding.StatusBinding
import com.galdanor.eld.R
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity

class EldStatusActivity : BaseActivity() {

    private val viewModel: EldStatusViewModel by viewModels()
    private lateinit var binding: StatusBinding

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, EldStatusActivity::class.java))
        }
    }

    /**
     * This screen always uses the dark style, whatever state it shows.
     */
    override fun getScreenStyle(): ScreenStyle {
        return ScreenStyle.DARK
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StatusBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        setTitle(R.string.eld_status_title)

        // An observer receives the current value once the activity becomes active, so the rows
        // fill in without a separate first render.
        viewModel.getDeviceConnectionStateLiveData().observe(this) { setDeviceConnectionState(it) }
        viewModel.getLocationServiceStateLiveData().observe(this) { setLocationStatusState(it) }
        viewModel.getPridatraStateLiveData().observe(this) { setPridatraState(it) }
    }

    private fun setDeviceConnectionState(state: EldStatusInfo.DeviceConnectionState) {
        val statusDevice = binding.statusOne
        // Only OK_WIFI and OK_USB count as healthy; every other connection state shows as an
        // error.
        when (state) {
            EldStatusInfo.DeviceConnectionState.OK_WIFI,
            EldStatusInfo.DeviceConnectionState.OK_USB ->
                statusDevice.setErrorState(false)
            else -> statusDevice.setErrorState(true)
        }
        statusDevice.setStatusText(state.description)
        // Clicking the status runs the state's resolving action, if it has one
        statusDevice.setOnClickListener { state.runAction(it.context) }
    }

    private fun setPridatraState(state: PridatraState) {
        val statusDw = binding.statusThree
        statusDw.setErrorState(state.isError)
        statusDw.setStatusText(state.message)
        // The action may be null; a click then does nothing.
        statusDw.setOnClickListener { state.action?.perform(it.context) }
    }

    private fun setLocationStatusState(state: EldStatusInfo.LocationServiceState) {
        val statusLocation = binding.statusTwo
        when (state) {
            // Only ENABLED is healthy; any other location state shows as an error.
            EldStatusInfo.LocationServiceState.ENABLED -> statusLocation.setErrorState(false)
            else -> statusLocation.setErrorState(true)
        }
        statusLocation.setStatusText(state.description)
        // Each update replaces the listener, so a click always acts on the latest state.
        statusLocation.setOnClickListener { state.runAction(it.context) }
    }
}
