/*
 * Shows a screen for when the USB remote service is unsupported or outdated, and keeps it open
 * only while the auto agent's connection state is one of those two errors. onCreate wires the
 * update button to the LocationFixActions handler that matches whichever error is current. Between
 * onStart and onStop, the activity subscribes to the connection-state stream on the main thread.
 * It finishes itself as soon as any other state arrives.
 */
package com.galdanor.eld.ui.connect

import actions.LocationFixActions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import logging.Logger

class UsbWrongServiceActivity : BaseActivity() {

    override fun getScreenStyle() = ScreenStyle.DARK

    /**
     * Both controllers are taken from the shared AppComponents instance when the activity object
     * is constructed, so clicks and the subscription read the same controller.
     */
    private val driverManager: DriverManager = AppComponents.getInstance().driverManager
    private val autoAgentController: AutoAgentController = AppComponents.getInstance().autoAgentController
    /**
     * The selected driver is observed only when driverManager reports at least one driver.
     */
    override fun shouldObserveSelectedDriver(): Boolean = driverManager.getDrivers().isNotEmpty()

    /**
     * Starts as an already-disposed placeholder, so the property is never null and onStop can
     * dispose it without a check; onStart replaces it with the live subscription.
     */
    private var disposable = Disposables.disposed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usb_wrong_service)

        setToolbarView(R.id.usbWrongServiceToolbar)

        val btnUpdate = findViewById<View>(R.id.btnUpdate)
        btnUpdate.setClickListener {
            // The state is read at click time. If the subject holds no value yet, state is null
            // and falls to the else branch, so the click only logs.
            val state = autoAgentController.connectionStateSubject.value?.state
            Logger.log(TAG, "Update button clicked. $state")
            when (state) {
                AutoAgentController.State.ERROR_USB_REMOTE_SERVICE_UNSUPPORTED ->
                    LocationFixActions.handleRemoteServiceUnsupported(this)
                AutoAgentController.State.ERROR_USB_REMOTE_SERVICE_OUTDATED ->
                    LocationFixActions.handleRemoteServiceOutdated(this)
                else -> Unit
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The subscription lives from onStart to onStop, so the screen reacts only while started;
        // observeOn makes finish run on the main thread.
        disposable = autoAgentController.connectionStateSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (
                    it.state != AutoAgentController.State.ERROR_USB_REMOTE_SERVICE_UNSUPPORTED &&
                    it.state != AutoAgentController.State.ERROR_USB_REMOTE_SERVICE_OUTDATED
                ) {
                    finish()
                }
            }
    }

    override fun onStop() {
        super.onStop()

        disposable.dispose()
    }

    companion object {
        private const val TAG = "UsbWrongServiceActivity"

        @JvmStatic
        fun startMe(context: Context) {
            start(context)
        }

        fun start(context: Context) {
            val intent = Intent(context, UsbWrongServiceActivity::class.java)
            context.startActivity(intent)
        }
    }
}
