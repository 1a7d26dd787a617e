package com.galdanor.eld.ui.dashboard

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.eld.R
import com.galdanor.eld.businesslogic.emulation.EmulationModeHelper
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.EldStatePreferences
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItemPickerActivity
import com.galdanor.serverapi.ApiConfig
import com.galdanor.serverapi.entities.auth.PasswordCredentials
import utils.LocationFixActions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import stubs.server.BackendServer

/**
 * The app as the start leaves it against the backend replacement: initialized, then the demo
 * driver signed in the way the emulation sign-in does it, so the emulated device connects (where the
 * test has installed TestKeyStore, which the emulator's stored settings need).
 */
object DemoDriver {

    fun signIn(server: BackendServer, emulated: Boolean = true): DriverInCompanyWithInfo {
        EldStatePreferences.setApiHost(server.baseUrl(), false)
        ApiConfig.setHost(server.baseUrl())
        val components = AppComponents.getInstance()
        components.initialization.initialize()
        waitFor { components.eldState.isPending }
        return runBlocking {
            val authApi = components.eldServer.authApi
            val demo = authApi.getDemoUser(null, null)
            EmulationModeHelper.saveData(components.settings, demo)
            val credentials = PasswordCredentials(demo.username, demo.password)
            val data = authApi.refreshSession(credentials, false)
            components.authorization.putCredentials(data.info.id, credentials)
            components.database.driverDao().saveDriver(data)
            val driver = components.database.driverDao().findDriver(data.info.id)!!
            if (emulated) components.eldState.setApplicationMode(EldState.ApplicationMode.EMULATION)
            components.driverManager.updateDriverCompany(driver, components.database.driverDao().findLatest(driver.companyId!!)!!)
            components.eldStateLogic.onLogIn(driver)
            // The landing screens were in the foreground before the sign-in, so the device is wanted.
            components.autoAgentController.setConnectionRequired(true, "foreground")
            // The driver's stored duty status is read once in the background: an event posted before that read lands would be overwritten by it.
            components.driverManager.observeDriverInCompany(driver.infoId).blockingFirst()
            driver
        }
    }

    /** The app initialized against the server, then a driver the server holds signed in with these credentials. */
    fun signInAs(server: BackendServer, credentials: PasswordCredentials): DriverInCompanyWithInfo {
        EldStatePreferences.setApiHost(server.baseUrl(), false)
        ApiConfig.setHost(server.baseUrl())
        val components = AppComponents.getInstance()
        components.initialization.initialize()
        waitFor { components.eldState.isPending }
        val (driver, company) = runBlocking(Dispatchers.IO) {
            val data = components.eldServer.authApi.refreshSession(credentials, false)
            components.authorization.putCredentials(data.info.id, credentials)
            components.database.driverDao().saveDriver(data)
            val driver = components.database.driverDao().findDriver(data.info.id)!!
            driver to components.database.driverDao().findLatest(driver.companyId!!)!!
        }
        components.driverManager.updateDriverCompany(driver, company)
        runBlocking { components.eldStateLogic.onLogIn(driver) }
        return driver
    }

    /**
     * Runs the main looper until the condition holds; background work gets up to [millis] (20 seconds
     * unless told). The condition is asked once per turn, so it may take what it finds; a failure names
     * the errors the app logged.
     */
    fun waitFor(millis: Long = 20_000, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + millis
        while (!condition()) {
            if (System.currentTimeMillis() >= until) {
                val errors = ShadowLog.getLogs().filter { it.type >= Log.ERROR }.takeLast(3).joinToString(" | ") { "${it.tag}: ${it.msg?.lineSequence()?.first()}" }
                fail("timed out; errors logged: $errors")
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    /**
     * The driver allows location in the system's dialog that [activity] asked for, and the phone's GPS
     * reports this position until the app has it (through its location service and HostLocation).
     */
    fun allowLocationAt(activity: Activity, latitude: Double, longitude: Double) {
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        shadowOf(activity.application).grantPermissions(*permissions)
        activity.onRequestPermissionsResult(LocationFixActions.REQUEST_CODE, permissions, IntArray(permissions.size))
        val gps = shadowOf(activity.application.getSystemService(LocationManager::class.java))
        val service = AppComponents.getInstance().reactiveLocationService
        waitFor {
            gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).also {
                it.latitude = latitude; it.longitude = longitude; it.accuracy = 5f
                it.time = System.currentTimeMillis(); it.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
            service.lastKnownLocation?.latitude == latitude
        }
    }

    /** Taps a form's field that opens the single-item picker, taps the row reading [item] and hands the pick back to the form. */
    fun pick(activity: Activity, field: View, item: String) {
        field.performClick()
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val pick = shadowOf(activity).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(DictionaryItemPickerActivity::class.java, pick.intent).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.list)
        waitFor { list.childCount > 0 }
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(android.R.id.text1).text == item }.performClick()
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
    }
}
