/*
 * Shows a dark screen while the vehicle connection reports malformed data. The positive button
 * asks the controller to reconnect, and the negative button opens tech support. While the activity
 * is started, it observes the vehicle connection stream and finishes itself on the first state
 * other than MALFORMED_DATA.
 */
package com.galdanor.eld.ui.connect

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import app.binding.DualButtonToolbarBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import actions.LocationFixActions

class SomethingWrongActivity : BaseActivity() {
  companion object {
    @JvmStatic fun startMe(context: Context) {
      val intent = Intent(context, SomethingWrongActivity::class.java)
      context.startActivity(intent)
    }
  }

  private val driverManager: DriverManager = AppComponents.getInstance().driverManager
  private val autoAgentController: AutoAgentController = AppComponents.getInstance().autoAgentController

  override fun getScreenStyle() = ScreenStyle.DARK

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val binding = DualButtonToolbarBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setToolbarView(binding.toolbar)
    // Up navigation is hidden, so the screen is left through its buttons, by the back action, or
    // when the data recovers.
    supportActionBar?.setDisplayHomeAsUpEnabled(false)

    // The screen name is passed to reconnect as the caller label.
    binding.positiveButton.setClickListener { autoAgentController.reconnect("SomethingWrongActivity") }
    binding.negativeButton.setClickListener { LocationFixActions.openTechSupport(this) }

    lifecycleScope.launch {
      // Collection restarts on each start and is cancelled on each stop, so finish() is only
      // called while the screen is at least started.
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        autoAgentController.vehicleConnectionSubject.asFlow()
          .onEach { state ->
            // Close once the vehicle data is no longer malformed
            if (state != AutoAgentController.VehicleConnectionState.MALFORMED_DATA) {
              finish()
            }
          }
          .launchIn(this)
      }
    }
  }

  /**
   * The selected driver is observed only when at least one driver is logged in; with an empty
   * list, the result is false.
   */
  override fun shouldObserveSelectedDriver(): Boolean = driverManager.loggedInDrivers.isNotEmpty()
}
