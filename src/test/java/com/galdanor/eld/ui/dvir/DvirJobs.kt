package com.galdanor.eld.ui.dvir

import com.galdanor.eld.StartApp
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.eld.businesslogic.dvir.DvirHelper
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.repository.entity.dvir.DvirDefectSeverity
import com.galdanor.eld.repository.entity.dvir.DvirInspectionType
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.EldState
import com.galdanor.eld.ui.common.view.painting.PaintingHolder
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.dashboard.DemoDriver.waitFor
import dvir.DvirDefect2
import dvir.DvirInspection2
import dvir.DvirPhoto2
import dvir.DvirReportingDriverSignature
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** The demo driver signed in with a vehicle in the log details, and DVIR reports to work on. */
class DvirJobs private constructor(val driver: DriverInCompanyWithInfo) {
    val components: AppComponents get() = AppComponents.getInstance()

    /** A report with one defect and the driver's signature, as another device sends it. */
    fun inspection(): DvirInspection2 {
        val uuid = UUID.randomUUID().toString()
        val photo = DvirPhoto2(UUID.randomUUID().toString(), null, 1_000L, null)
        var types = emptyList<dvir.DvirDefectType2>()
        waitFor { types = components.database.dvirDao().listDvirTypes().blockingGet(); types.isNotEmpty() }
        val type = types.firstOrNull { it.name == "Brakes" } ?: types.first()
        return DvirInspection2(
            uuid, driver.companyId!!, DvirInspectionType.PRE_TRIP, 1_000L, CMV, null, "Springfield, IL", null,
            driver.infoId, false, null, DvirReportingDriverSignature(driver.infoId, "Ann Driver", 1_000L, photo.uuid),
            null, null, OperatingZone.values().first(), "P-1", "IL", "T-1", "IL", 1200.0, null, false, "Ann Driver", "Acme Freight"
        ).apply {
            defects = listOf(DvirDefect2(UUID.randomUUID().toString(), uuid, type.id, "Worn pads", true, DvirDefectSeverity.MAJOR))
            driverSignature = photo
        }
    }

    fun store(inspection: DvirInspection2): DvirInspection2 {
        runBlocking { DvirHelper(RuntimeEnvironment.getApplication(), components.database).saveInspection(inspection) }
        return inspection
    }

    companion object {
        const val CMV = "TRUCK-7"

        fun signIn(server: BackendServer): DvirJobs {
            StartApp.host()
            val driver = DemoDriver.signIn(server)
            val components = AppComponents.getInstance()
            val logInformation = EldState.LogInformation(cmvNumber = CMV)
            components.eldState.saveLogInformation(driver.infoId, logInformation)
            components.eldState.updateLogInformation(logInformation)
            return DvirJobs(driver)
        }

        /** The intent a screen's own start method sends from another activity. */
        fun started(start: (Activity) -> Unit): Intent {
            val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
            start(launcher)
            return shadowOf(launcher).nextStartedActivity
        }

        /** A signature as the painting view holds it after a stroke. */
        fun drawn() = PaintingHolder().apply {
            paint = Paint()
            setBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), false)
            path.moveTo(1f, 1f)
            path.lineTo(30f, 15f)
            pointCount = 2
        }

    }
}
