/*
 * Shows a full-screen prompt while the connected device needs a firmware update. The update button
 * runs the manager's update check on an IO thread, then on the main thread opens the firmware
 * update screen or a try-again dialog based on the manager's availability flag. On each start the
 * screen watches the connection state and closes itself once the protocol is valid and the
 * update-required problem is gone. onStop clears both subscriptions.
 */
package com.galdanor.eld.ui.connect.updaterequired

import alerts.Alert
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import app.backpress.consumeBackPress
import com.galdanor.appcomponents.ui.common.widget.ProgressButton
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.ELDSystem
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.firmwareupdate.FirmwareUpdateActivity
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.rxCompletable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import logging.Logger
import io.reactivex.internal.functions.Functions

class FirmwareUpdateRequiredActivity : BaseActivity() {

    private val autoAgentController = AppComponents.getInstance().autoAgentController
    private val firmwareUpdateManager = AppComponents.getInstance().firmwareUpdateManager
    private val driverManager = AppComponents.getInstance().driverManager
    private val eldState = AppComponents.getInstance().eldState
    private val reactiveLocationSystem = AppComponents.getInstance().reactiveLocationService
    private val subscriptionManager = AppComponents.getInstance().diagnostics

    /**
     * Returns false for every alert, whatever its kind.
     */
    override fun canShowAlert(alert: Alert): Boolean {
        return false
    }

    override fun getScreenStyle(): ScreenStyle {
        return ScreenStyle.DARK
    }

    /**
     * Holds the update-check and connection-watch subscriptions. onStop calls clear rather than
     * dispose, so the composite still accepts new subscriptions when onStart adds the watch again.
     */
    private val disposable = CompositeDisposable()

    /**
     * Returns true only when the driver manager holds at least one driver.
     */
    override fun shouldObserveSelectedDriver(): Boolean {
        return driverManager.getDrivers().isNotEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_firmware_update_required)

        setToolbarView(R.id.toolbar)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // Clearing both the icon and its listener leaves the toolbar with no navigation action.
        toolbar.navigationIcon = null
        toolbar.setNavigationOnClickListener(null)

        val updateButton = findViewById<ProgressButton>(R.id.update)
        updateButton.setMode(ProgressButton.Mode.BUTTON, false)
        // Each press starts its own check and adds it to the shared composite.
        updateButton.setContinueClickListener {

            disposable.add(
                rxCompletable {
                    firmwareUpdateManager.checkForUpdates()
                }
                    .doOnSubscribe {
                        // The button stays in waiting mode from subscription until the check ends.
                        updateButton.setMode(ProgressButton.Mode.WAITING)
                    }
                    .doOnDispose {
                        // Puts the button back if onStop clears the composite before the check
                        // finishes.
                        updateButton.setMode(ProgressButton.Mode.BUTTON)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        updateButton.setMode(ProgressButton.Mode.BUTTON)
                        if (firmwareUpdateManager.currentAvailability) {
                            FirmwareUpdateActivity.startMe(this)
                        } else {
                            showTryAgainLaterDialog()
                        }
                    }
                    .subscribe(Functions.EMPTY_ACTION) { Logger.logError(TAG, it) }
            )
        }

        consumeBackPress()
    }

    /**
     * Subscribes again on every start because onStop clears the composite. The first connection
     * state that passes both filters finishes the activity. That state must not be
     * CONNECTED_INVALID_PROTOCOL, and collectProblems must no longer report
     * UPDATE_REQUIRED_FIRMWARE.
     */
    override fun onStart() {
        super.onStart()

        // Close once the protocol is valid and a firmware update is no longer required
        disposable.add(
            autoAgentController
                .connectionStateSubject
                .filter { it.state != AutoAgentController.State.CONNECTED_INVALID_PROTOCOL }
                .filter { !ELDSystem.collectProblems(eldState, autoAgentController, driverManager, reactiveLocationSystem, subscriptionManager).contains(ELDSystem.Problem.UPDATE_REQUIRED_FIRMWARE) }
                .firstElement().ignoreElement().observeOn(AndroidSchedulers.mainThread())
                .subscribe({ finish() }) { Logger.logException(it) }
        )
    }

    override fun onStop() {
        super.onStop()

        // Disposes the connection watch and any update check still running.
        disposable.clear()
    }

    private fun showTryAgainLaterDialog() {
        // The dialog is not cancelable, so only the OK button dismisses it, and the activity stays
        // open underneath.
        AlertDialog.Builder(this)
            .setMessage(R.string.msg_try_again_later)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }.show()
    }

    companion object {
        private const val TAG = "FirmwareUpdateRequiredActivity"

        /**
         * JvmStatic lets Java callers invoke startMe on the class itself without going through
         * Companion.
         */
        @JvmStatic
        fun startMe(context: Context) {
            context.startActivity(Intent(context, FirmwareUpdateRequiredActivity::class.java))
        }

        /**
         * Only delegates to startMe.
         */
        fun start(context: Context) {
            startMe(context)
        }
    }
}
