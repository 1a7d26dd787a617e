/*
 * Declares the Room queries behind TripDao for two tables. PridatraCredential rows are addressed
 * by companyId, driverId and eldVehicleId; each can be read once, observed as a Flow, saved over
 * an existing row or deleted. PridatraProgram rows are only read as a whole list or swapped
 * wholesale through insertPrograms, which saveTrips forwards to.
 */
package com.galdanor.eld.repository.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.repository.TripDao
import kotlinx.coroutines.flow.Flow
import app.pridatra.model.PridatraCredentialEntity
import app.pridatra.model.PridatraProgram

@Dao
abstract class PridatraDao: TripDao {

  @Query("select * from PridatraProgram")
  abstract override suspend fun listTrips(): List<PridatraProgram>

  /**
   * Emits again whenever the PridatraCredential table changes, and emits null while no row
   * matches the three ids.
   */
  @Query("select * from PridatraCredential where companyId = :companyId and driverId = :driverId and eldVehicleId = :eldVehicleId")
  abstract override fun observeTrips(companyId: Long, driverId: Long, eldVehicleId: Long): Flow<PridatraCredentialEntity?>

  @Query("select * from PridatraCredential where companyId = :companyId and driverId = :driverId and eldVehicleId = :eldVehicleId")
  abstract override suspend fun findTrip(companyId: Long, driverId: Long, eldVehicleId: Long): PridatraCredentialEntity?

  @Query("delete from PridatraCredential where companyId = :companyId and driverId = :driverId and eldVehicleId = :eldVehicleId")
  abstract override suspend fun deleteTrip(companyId: Long, driverId: Long, eldVehicleId: Long)

  /**
   * Protected, so code outside this class hierarchy clears programs only through insertPrograms,
   * where the delete shares a transaction with the write.
   */
  @Query("delete from PridatraProgram")
  protected abstract suspend fun deletePrograms()

  /**
   * With REPLACE, a saved credential that conflicts with a stored row overwrites that row instead
   * of raising an error.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  abstract override suspend fun saveTrip(entity: PridatraCredentialEntity)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  protected abstract suspend fun writePrograms(fuelCard: List<PridatraProgram>)

  // Replaces all stored programs with the given list.
  @Transaction
  open suspend fun insertPrograms(programs: List<PridatraProgram>) {
    // The delete must come first so that programs missing from the new list do not survive; an
    // empty list leaves the table empty.
    deletePrograms()
    writePrograms(programs)
  }

  override suspend fun saveTrips(list: List<PridatraProgram>) = insertPrograms(list)
}
