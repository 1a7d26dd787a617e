/*
 * Converts co-driver sessions between the server entity and the local CoDriverSession model.
 * fromServer maps a whole list inside safeMap, and toServer converts one session at a time.
 */
package app.mapping

import app.eld.model.CoDriverSession
import com.galdanor.eld.objectutils.ObjectMappingException
import com.galdanor.serverapi.eld.entities.CoDriverSessionServerObject

object CoDriverSessionMapper {
  @Throws(ObjectMappingException::class)
  fun fromServer(sessions: List<CoDriverSessionServerObject>): List<CoDriverSession> =
    safeMap {
      // Arguments are positional, so their order must follow the CoDriverSession constructor; the
      // closing true is set on every session read from the server, and toServer does not send it
      // back.
      sessions.map { session -> CoDriverSession(
        session.id, session.driverId, session.companyId, session.coDriverId,
        session.sourceAppId, session.creationDateTime, session.lastUpdateDateTime,
        session.coDriverFirstName, session.coDriverLastName, session.coDriverEmail,
        session.coDriverEldUserId, true)
      }
    }

  fun toServer(session: CoDriverSession): CoDriverSessionServerObject =
    CoDriverSessionServerObject(session.id, session.driverId, session.companyId,
      session.codriverId, session.sourceAppId, session.creationDateTime,
      session.lastUpdateDateTime, session.firstName, session.lastName, session.email,
      session.eldUserName)
}
