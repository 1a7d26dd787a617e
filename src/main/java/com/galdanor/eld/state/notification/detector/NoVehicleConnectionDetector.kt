package com.galdanor.eld.state.notification.detector

import com.galdanor.eld.R
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.notification.Notification
import io.reactivex.Observable
import time.Clock

/**
 * Tells the driver that the ELD is connected but reads no data from the vehicle.
 */
class NoVehicleConnectionDetector(
    private val autoAgentController: AutoAgentController,
    private val eldState: EldState
) : NotificationDetector {
    override fun observeNotifications(): Observable<List<Notification>> =
        Observable.combineLatest(
            autoAgentController.getConnectionStateSubject(),
            autoAgentController.getVehicleConnectionSubject()
        ) { snapshot, vehicle ->
            if (snapshot.state == AutoAgentController.State.CONNECTED &&
                vehicle != AutoAgentController.VehicleConnectionState.CONNECTED && !eldState.isEmulation
            ) {
                listOf(Notification.Builder().setTitleResId(R.string.p6_no_vehicle_connection_title)
                    .setMessageResId(R.string.p6_no_vehicle_connection_message).setTimestamp(Clock.now()).build())
            } else {
                emptyList()
            }
        }.distinctUntilChanged()
}
