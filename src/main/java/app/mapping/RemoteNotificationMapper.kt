/*
 * Turns server remote notifications into local notification entities, keeping only the
 * bypass-request accepted and rejected kinds and returning them as a list of Any.
 */
package app.mapping

import com.galdanor.serverapi.eld.entities.notification.BypassRequestAcceptedRemoteNotification
import com.galdanor.serverapi.eld.entities.notification.BypassRequestRejectedRemoteNotification
import com.galdanor.serverapi.eld.entities.notification.EldRemoteNotification
import notification.entity.BypassRequestNotificationEntity

object RemoteNotificationMapper {
  fun mapNotifications(serverList: List<EldRemoteNotification>): List<Any> {
    val list = ArrayList<Any>()
    for (remoteNotification in serverList) {
      // Accepted and rejected notifications share one entity type and differ only in the fifth
      // argument: true for accepted, false for rejected. The last argument is false for both.
      val entity =
        when (remoteNotification) {
          is BypassRequestAcceptedRemoteNotification ->
            BypassRequestNotificationEntity(
              remoteNotification.id,
              remoteNotification.driverId,
              remoteNotification.companyId,
              remoteNotification.dateTime,
              true,
              remoteNotification.arguments.vin,
              remoteNotification.arguments.companyName,
              false,
            )
          is BypassRequestRejectedRemoteNotification ->
            BypassRequestNotificationEntity(
              remoteNotification.id,
              remoteNotification.driverId,
              remoteNotification.companyId,
              remoteNotification.dateTime,
              false,
              remoteNotification.arguments.vin,
              remoteNotification.arguments.companyName,
              false,
            )
          else -> null
        }
      // Any other notification subtype maps to null and is dropped. For example, three inputs with
      // one unknown kind give a two-element list.
      if (entity != null) {
        list.add(entity)
      }
    }

    return list
  }
}
