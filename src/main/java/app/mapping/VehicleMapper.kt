/*
 * Converts vehicles and their transponders between the server EldVehicleWeb entity and the local
 * EldVehicle. The embedded vehicle info is delegated to PridatraMapper. A downloaded vehicle knows
 * only the ids of its transponders, so it gets stub Transponder objects, and on upload only those
 * ids are sent back. Any Exception raised during mapping is rethrown as ObjectMappingException;
 * Errors are not caught.
 */
package app.mapping

import app.eld.model.EldPhoto
import com.galdanor.eld.objectutils.ObjectMappingException
import com.galdanor.serverapi.eld.entities.Photo
import com.galdanor.serverapi.eld.entities.vehicle.EldVehicleWeb
import eld.vehicle.EldVehicle
import eld.vehicle.Transponder

object VehicleMapper {
  @Throws(ObjectMappingException::class)
  fun toLocalVehicle(serverObject: EldVehicleWeb): EldVehicle =
    try {
      // The photo uuid goes into the constructor, and the full photo object is attached again in
      // the also block. Both are null when the server sends no image.
      val photo: Photo? = serverObject.image
      EldVehicle(
        serverObject.id,
        serverObject.companyId,
        serverObject.fleetManagerProvidedCmvNumber,
        serverObject.vin,
        serverObject.isUsingCvor,
        serverObject.licensePlateNumber,
        serverObject.licensePlateJurisdiction,
        photo?.uuid,
        PridatraMapper.toLocalVehicleInfo(serverObject.pridatraInfo),
      ).also {
        it.photo = toLocalPhoto(serverObject.image)
        // Transponders arrive as bare ids under pridatraInfo, so each becomes a stub. Reading
        // pridatraInfo here fails the mapping if it is null.
        it.transpondersList = toTransponderStubs(serverObject.pridatraInfo.transponders)
      }
    } catch (ex: Exception) {
      throw ObjectMappingException(ex)
    }

  @Throws(ObjectMappingException::class)
  fun toServerVehicle(localObject: EldVehicle): EldVehicleWeb =
    try {
      // Only transponder ids travel back to the server, so the stub names and sort orders are
      // never sent.
      EldVehicleWeb(
        localObject.id,
        localObject.companyId,
        localObject.vin,
        localObject.licensePlateNumber,
        localObject.licensePlateJurisdiction,
        localObject.fleetManagerProvidedCmvNumber,
        localObject.isUsingCvor,
        toServerPhoto(localObject.photo),
        PridatraMapper.toServerVehicleInfo(
          localObject.pridatraInfo,
          localObject.transpondersList.map { it.id },
        ),
      )
    } catch (ex: Exception) {
      throw ObjectMappingException(ex)
    }

  @Throws(ObjectMappingException::class)
  fun toLocalTransponder(serverObject: com.galdanor.serverapi.eld.entities.vehicle.Transponder): Transponder =
    try {
      // Unlike the stubs, a downloaded transponder keeps its real name and sort order.
      Transponder(serverObject.id, serverObject.name, serverObject.sortOrder)
    } catch (ex: Exception) {
      throw ObjectMappingException(ex)
    }

  @Throws(ObjectMappingException::class)
  fun toLocalTransponders(serverList: List<com.galdanor.serverapi.eld.entities.vehicle.Transponder>): List<Transponder> {
    // Maps items in order; the first failing item aborts the whole list with its
    // ObjectMappingException.
    return serverList.map { toLocalTransponder(it) }
  }

  /**
   * A null photo maps to null; otherwise uuid, date-time and link are copied unchanged.
   */
  private fun toLocalPhoto(photo: Photo?): EldPhoto? =
    photo?.let { EldPhoto(photo.uuid, photo.dateTime, photo.link) }

  private fun toServerPhoto(photo: EldPhoto?): Photo? =
    photo?.let { Photo(photo.uuid, photo.dateTime, photo.link) }

  // Only the ids are known here; name and sort order are left empty.
  private fun toTransponderStubs(list: List<Long>): List<Transponder> {
    return list.map { id: Long -> Transponder(id, "", 0) }
  }
}
