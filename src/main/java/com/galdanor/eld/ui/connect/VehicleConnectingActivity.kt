/*
 * Shows a waiting screen while the auto agent's vehicle connection is in the CONNECTING state.
 * Between onStart and onStop, it subscribes to the vehicle-connection stream on the main thread
 * and closes itself on any emission other than CONNECTING. The cancel button hands the request to
 * LocationFixActions.cancelVehicleConnection.
 */
package com.galdanor.eld.ui.connect

import actions.LocationFixActions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables

class VehicleConnectingActivity : BaseActivity() {

    override fun getScreenStyle() = ScreenStyle.DARK

    private val driverManager: DriverManager = AppComponents.getInstance().driverManager
    private val autoAgentController: AutoAgentController = AppComponents.getInstance().autoAgentController
    override fun shouldObserveSelectedDriver(): Boolean = driverManager.getDrivers().isNotEmpty()

    /**
     * Starts as an already-disposed placeholder, so onStop can always call dispose; onStart swaps
     * in the real subscription.
     */
    private var disposable = Disposables.disposed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vehicle_connecting)

        setToolbarView(R.id.vehicleConnectingToolbar)

        val btnBack = findViewById<Button>(R.id.btnCancel)
        btnBack.setOnClickListener {
            // The button does not finish the activity itself; this screen closes only when the
            // stream emits a state other than CONNECTING.
            LocationFixActions.cancelVehicleConnection(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // States emitted while the activity is stopped are not observed here; the next onStart
        // subscribes again.
        disposable = autoAgentController.vehicleConnectionSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it != AutoAgentController.VehicleConnectionState.CONNECTING) {
                    finish()
                }
            }
    }

    override fun onStop() {
        super.onStop()

        disposable.dispose()
    }

    companion object {
        /**
         * Exposed as a static method for Java callers; it just delegates to start, which launches
         * the activity with a plain intent.
         */
        @JvmStatic
        fun startMe(context: Context) {
            start(context)
        }

        fun start(context: Context) {
            val intent = Intent(context, VehicleConnectingActivity::class.java)
            context.startActivity(intent)
        }
    }
}
