/*
 * Copies the technician and fleet manager support addresses from the server, in that order, into a
 * local SupportEmailInfo built inside safeMap.
 */
package app.mapping

import com.galdanor.eld.objectutils.ObjectMappingException
import com.galdanor.serverapi.entities.SupportEmails
import support.SupportEmailInfo

object SupportEmailMapper {
  @Throws(ObjectMappingException::class)
  fun fromServer(data: SupportEmails): SupportEmailInfo =
    safeMap {
      SupportEmailInfo(
        data.technicianSupportEmail,
        data.fleetManagerSupportEmail
      )
    }
}
