package com.galdanor.eld.state.notification.detector

import android.content.Context
import com.galdanor.eld.R
import com.galdanor.eld.repository.DataStorage
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.notification.Notification
import com.galdanor.eld.state.notification.SimpleNotificationProducer
import com.galdanor.eld.ui.dvir.list.InspectionsActivity
import dvir.DvirInspection
import dvir.isRequiresAttention
import o7.n_2
import o7.q_2
import utils.DateTimeUtils
import y7.a_2

/**
 * Turns the vehicle's inspection reports into at most one notification, rebuilt each time the
 * report list for the current vehicle changes.
 */
class InspectionReportAttentionDetector(val eldState: EldState, val dataStorage: DataStorage) : NotificationDetector {
    override fun detect(): n_2<List<Notification>> {
        return observeVehicleReports()
                .z()
                .o0 { inspections -> createNotificationList(inspections) }
    }

    private fun createNotificationList(inspections: List<DvirInspection>): List<Notification> {
        // A single inspection needing attention is enough; the rest of the list is not examined
        // and only one notification is produced.
        val requiresAttention = inspections.firstOrNull { it.isRequiresAttention() }
        return if (requiresAttention != null) {
            listOf(
                Notification.Builder()
                    .setTitleId(R.string.dvir_notification_title)
                    .setDescription { context -> describeNotification(context) }
                    .setTimestamp(DateTimeUtils.currentTimeMillis())
                    .setNotificationProducer(SimpleNotificationProducer { context -> InspectionsActivity.startMe(context) })
                    .build()
            )
        } else {
            // An empty list clears the notification once no report needs attention.
            emptyList()
        }
    }

    private fun describeNotification(context: Context): String {
        return context.getString(R.string.dvir_notification_text)
    }

    private fun observeVehicleReports(): n_2<List<DvirInspection>> {
        // Log updates without a vehicle number are dropped, so no query runs until a vehicle is
        // known.
        return eldState.logInformation()
                 .P{ logInfo -> logInfo.cmvNumber != null }
                 .J0{ logInfo -> fetchVehicleReports(logInfo)}
    }

    private fun fetchVehicleReports(logInfo: EldState.LogInformation): q_2<List<DvirInspection>> {
        val companyId = eldState.currentCompany.id
        val cmvNumber = logInfo.cmvNumber
        // The vehicle number is checked again because the filter above does not narrow the type; a
        // missing company also yields an empty list.
        return if (companyId != null && cmvNumber != null) {
            dataStorage.dvirInspectionDao().vehicleReports(companyId, cmvNumber)
                    .I0(a_2.c())
        } else {
            n_2.n0(emptyList<DvirInspection>())
        }
    }
}
