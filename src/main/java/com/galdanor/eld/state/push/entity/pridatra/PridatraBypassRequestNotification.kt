package com.galdanor.eld.state.push.entity.pridatra

import com.galdanor.eld.state.push.NotificationType
import com.galdanor.eld.state.push.entity.PushNotification

/**
 * The answer to a driver's request to bypass a weigh station with a vehicle.
 */
open class PridatraBypassRequestNotification(message: Map<String, String>, type: NotificationType) :
    PushNotification(message, type) {
    val vehicleName: String = message["vehicleName"] ?: ""
    val stationName: String = message["stationName"] ?: ""
}
