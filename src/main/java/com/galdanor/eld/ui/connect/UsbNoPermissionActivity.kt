/*
 * Shows a dark screen while the USB connection lacks permission, with a button that requests USB
 * permission and names UsbPermissionsBroadcastReceiver as the receiver class. A Rx subscription to
 * the connection state is created in onStart and disposed in onStop. While it is active, any state
 * other than ERROR_USB_NO_PERMISSION closes the screen.
 */
package com.galdanor.eld.ui.connect

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.UsbPermissionsBroadcastReceiver
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.usb_transport.UsbManagerHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables

class UsbNoPermissionActivity : BaseActivity() {
  companion object {
    private const val TAG = "UsbNoPermissionActivity"
    private const val ACTION_USB_PERMISSION = "com.galdanor.eld.USB_PERMISSION"

    @JvmStatic fun startMe(context: Context) {
      val intent = Intent(context, UsbNoPermissionActivity::class.java)
      context.startActivity(intent)
    }
  }

  private val driverManager: DriverManager = AppComponents.getInstance().driverManager
  private val autoAgentController: AutoAgentController = AppComponents.getInstance().autoAgentController

  /**
   * This field starts as an already-disposed placeholder, so it is never null before onStart
   * replaces it with the real subscription.
   */
  private var disposable = Disposables.disposed()

  override fun getScreenStyle() = ScreenStyle.DARK

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_auto_agent_show_no_usb_warehouse_warning)
    setToolbarView(R.id.toolbar)

    findViewById<View>(R.id.reconnect_button).setClickListener { UsbManagerHelper.requestUsbPermission(this, UsbPermissionsBroadcastReceiver::class.java) }
  }

  override fun onStart() {
    super.onStart()
    // Snapshots are delivered on the main thread, so finish() runs on the UI thread.
    val connectionState = autoAgentController.connectionStateSubject.observeOn(AndroidSchedulers.mainThread())
    // Close as soon as the USB permission is no longer missing
    disposable = connectionState.subscribe { snapshot ->
      if (snapshot.state != AutoAgentController.State.ERROR_USB_NO_PERMISSION) {
        finish()
      }
    }
  }

  override fun onStop() {
    super.onStop()
    // Disposing here pairs with the subscribe in onStart, so each start/stop cycle holds one live
    // subscription and no callback runs while stopped.
    disposable.dispose()
  }

  /**
   * The selected driver is observed only when some driver is logged in.
   */
  override fun shouldObserveSelectedDriver(): Boolean = driverManager.loggedInDrivers.isNotEmpty()
}
