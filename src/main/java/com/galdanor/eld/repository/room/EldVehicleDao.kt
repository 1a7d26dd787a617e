/*
 * Keeps ELD vehicle records, their photos and their links to transponders in a Room database
 * behind the CertificateDao interface. The three overrides at the end hand off to the
 * transactional methods. Saving looks up a vehicle by company and VIN, then either replaces it or
 * updates it, deletes a photo that is no longer referenced, and rewrites the vehicle's transponder
 * link rows. Removing deletes the vehicle row and its photo.
 */
package com.galdanor.eld.repository.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.repository.CertificateDao
import app.eld.model.EldPhoto
import eld.vehicle.EldVehicle
import eld.vehicle.EldVehicleEntity
import eld.vehicle.EldVehicleTransponder
import eld.vehicle.Transponder

@Dao
abstract class EldVehicleDao : CertificateDao {
	@Query("select * from EldVehicle e where e.companyId = :companyId and e.vin = :vin")
	abstract override suspend fun findCertificate(companyId: Long, vin: String): EldVehicle?

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	protected abstract suspend fun insertVehicleRecord(eldVehicle: EldVehicleEntity)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	protected abstract suspend fun insertTransponder(transponder: Transponder)

	@Query("delete from Transponder where id in (:ids)")
	protected abstract suspend fun deleteTransponders(ids: List<Long>)

	@Update
	protected abstract fun updateTransponder(transponder: Transponder): Int

	@Update
	protected abstract suspend fun updateEldVehicle(entity: EldVehicleEntity)

	@Delete
	protected abstract suspend fun deleteEldVehicle(entity: EldVehicleEntity)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	protected abstract suspend fun insertPhoto(photo: EldPhoto)

	/**
	 * Deletes the Photo row keyed by the given uuid; callers pass a vehicle's photoUuid.
	 */
	@Query("delete from Photo where uuid = :name")
	protected abstract suspend fun deleteEldVehicleByName(name: String)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	protected abstract suspend fun insertEldVehicleTransponders(list: List<EldVehicleTransponder>)

	@Query("Delete from EldVehicleTransponder where eldVehicleId = :eldVehicleId")
	protected abstract suspend fun deleteTransponderLinks(eldVehicleId: Long)

	@Transaction
	open suspend fun insertEldVehicle(certificate: EldVehicle) {
		var entity = findCertificate(certificate.companyId, certificate.vin)
		// A stored vehicle with the same company and VIN but another id is removed together with its photo
		if (entity?.id != certificate.id) {
			entity?.run {
				deleteEldVehicle(toEntity())
				photoUuid?.let { deleteEldVehicleByName(it) }
			}
			entity = null
		}
		// A non-null entity reaches this point only when the stored row has the same id, e.g. id 7
		// saved again as id 7. On a first save entity?.id is null, which never equals a Long id,
		// so the insert path runs.
		if (entity == null) {
			insertVehicleRecord(certificate.toEntity())
		} else {
			updateEldVehicle(certificate.toEntity())
			// The old photo is deleted only when the uuid changes, e.g. stored uuid a and new uuid
			// b deletes a. A stored null or an unchanged uuid leaves the Photo table as it is.
			if (entity.photoUuid != null && entity.photoUuid != certificate.photoUuid) {
				deleteEldVehicleByName(entity.photoUuid!!)
			}
			// Clears every link row for this vehicle so the list inserted below is the complete
			// set; without this, links to dropped transponders would remain.
			deleteTransponderLinks(certificate.id)
		}
		certificate.photo?.let { insertPhoto(it) }
		insertEldVehicleTransponders(certificate.transpondersList.map {
			EldVehicleTransponder(certificate.id, it.id)
		})
	}

	@Transaction
	open suspend fun removeEldVehicle(certificate: EldVehicle) {
		certificate.toEntity().let {
			deleteEldVehicle(it)
			it.photoUuid?.let { it1 -> deleteEldVehicleByName(it1) }
		}
	}

	@Transaction
	open suspend fun insertTransponders(transponders: List<Transponder>) {
		deleteTransponders(transponders.map { it.id })
		// Inserts only the transponders that no update has matched
		transponders.forEach { if (updateTransponder(it) == 0) insertTransponder(it) }
	}

	override suspend fun saveCertificate(eldVehicle: EldVehicle) = insertEldVehicle(eldVehicle)

	override suspend fun removeCertificate(eldVehicle: EldVehicle) = removeEldVehicle(eldVehicle)

	override suspend fun saveTransponders(list: List<Transponder>) = insertTransponders(list)
}
