/*
 * Turns driver log information into a DVIR (driver vehicle inspection report) notification list.
 * Each log update that has a CMV number switches to the DAO's defect stream for the current
 * company and that number. Consecutive equal inspection lists are dropped, and each remaining list
 * becomes either one notification or an empty list. Because of switchMap, a new log update cancels
 * the previous database subscription, so only the latest vehicle's reports count.
 */
package com.galdanor.eld.state.notification.detector

import android.content.Context
import com.galdanor.eld.R
import database.AppDatabase
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.notification.Notification
import com.galdanor.eld.state.notification.SimpleNotificationProducer
import com.galdanor.eld.ui.dvir.list.InspectionsActivity
import dvir.DvirInspection2 as DvirInspection
import dvir.isRequiresAttention
import io.reactivex.Observable
import io.reactivex.ObservableSource
import time.Clock
import io.reactivex.schedulers.Schedulers

class InspectionReportAttentionDetector(val eldState: EldState, val dataStorage: AppDatabase) : NotificationDetector {
    override fun detect(): Observable<List<Notification>> {
        return observeVehicleReports()
                .distinctUntilChanged()
                .map { inspections -> createNotificationList(inspections) }
    }

    private fun createNotificationList(inspections: List<DvirInspection>): List<Notification> {
        // Only whether some inspection needs attention matters; the matched inspection is not used
        // in the notification.
        val requiresAttention = inspections.firstOrNull { it.isRequiresAttention() }
        return if (requiresAttention != null) {
            listOf(
                Notification.Builder()
                    .setTitleId(R.string.dvir_notification_title)
                    .setDescription { context -> describeNotification(context) }
                    .setTimestamp(Clock.currentTimeMillis())
                    .setNotificationProducer(SimpleNotificationProducer { _, context -> InspectionsActivity.startMe(context) })
                    .build()
            )
        } else {
            // An empty list means no DVIR notification for this emission.
            emptyList()
        }
    }

    private fun describeNotification(context: Context): String {
        return context.getString(R.string.dvir_notification_text)
    }

    private fun observeVehicleReports(): Observable<List<DvirInspection>> {
        return eldState.observeLogInformation()
                 .filter { logInfo -> logInfo.cmvNumber != null }
                 .switchMap { logInfo -> fetchVehicleReports(logInfo)}
    }

    private fun fetchVehicleReports(logInfo: EldState.LogInformation): ObservableSource<List<DvirInspection>> {
        val companyId = eldState.company.id
        val cmvNumber = logInfo.cmvNumber
        // A missing company id yields one empty list, which clears any earlier notification
        // instead of leaving it stale.
        return if (companyId != null && cmvNumber != null) {
            dataStorage.dvirDao().observeDefects(companyId, cmvNumber)
                    .subscribeOn(Schedulers.io())
        } else {
            Observable.just(emptyList<DvirInspection>())
        }
    }
}
