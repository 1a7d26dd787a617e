package com.galdanor.eld.ui.log

import android.view.View
import android.view.ViewGroup
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Log2
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.common.widget.TextInputWithIcon
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.dashboard.changestatus.ChangeStatusActivity
import com.galdanor.eld.ui.settings.TestKeyStore
import com.google.gson.JsonObject
import org.robolectric.Robolectric
import stubs.server.BackendServer

/** The demo driver signed in against the backend replacement, with the log the app keeps for today. */
class LogJobs private constructor(val driver: DriverInCompanyWithInfo, val log: Log2) {
    val logId: LogId get() = LogId(log)

    /** The driver goes on duty at the typed location, through the change-status screen. */
    fun goOnDuty(location: String) {
        val status = Robolectric.buildActivity(ChangeStatusActivity::class.java).setup().get()
        status.findViewById<View>(R.id.on_duty_status).performClick()
        status.findViewById<TextInputWithIcon>(R.id.iconInput_2).editText.setText(location)
        status.findViewById<View>(R.id.submitButton).performClick()
    }

    /** The driver's rows of a server table once one of them matches. */
    fun serverRows(server: BackendServer, table: String, match: (JsonObject) -> Boolean): List<JsonObject> {
        var rows = emptyList<JsonObject>()
        DemoDriver.waitFor { rows = server.rows(table).filter(match); rows.isNotEmpty() }
        return rows
    }

    companion object {
        fun signIn(server: BackendServer, signIn: () -> DriverInCompanyWithInfo = { DemoDriver.signIn(server) }): LogJobs {
            TestKeyStore.install()
            val driver = signIn()
            val dao = AppComponents.getInstance().database.ecmDao()
            var log: Log2? = null
            DemoDriver.waitFor {
                log = dao.observeStatusesByTrip(driver.infoId, driver.companyId!!, 0L).blockingFirst().maxByOrNull { it.startDateTime }
                log != null
            }
            return LogJobs(driver, log!!)
        }

        fun <T : View> View.findAll(type: Class<T>): List<T> = when {
            type.isInstance(this) -> listOf(type.cast(this)!!)
            this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).findAll(type) }
            else -> emptyList()
        }
    }
}
