/*
 * Room data access object for drivers, companies, driver-to-company links, log start time changes
 * and the auto agents of a company. Room generates the protected abstract queries, and the public
 * DriverDao overrides forward to them, often under different names. Saving follows an
 * update-then-insert pattern: an update that matches zero rows leads to an insert. The multi-step
 * writes run inside @Transaction methods, so they commit or roll back as a whole. The RxJava
 * wrappers defer the blocking auto agent calls until subscription.
 */
package com.galdanor.eld.repository.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.autoagent.CompanyAutoAgent
import driver.DriverData
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import app.eld.model.ChangeLogStartTime2
import app.eld.model.Company2
import app.eld.model.DriverInCompany2
import app.eld.model.DriverInCompanyEntity
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.DriverInfo
import app.repository.DriverDao

@Dao
abstract class DriverCompanyDao : DriverDao {
    /**
     * Blocking query, without suspend, read only through loadAutoAgentIds.
     */
    @Query("SELECT * FROM CompanyAutoAgent WHERE companyId = :companyId")
    protected abstract fun getAutoAgents(companyId: Long): List<CompanyAutoAgent>

    /**
     * Forms the first half of the replace done in setAutoAgents.
     */
    @Query("DELETE FROM CompanyAutoAgent WHERE companyId = :companyId")
    protected abstract fun deleteAutoAgents(companyId: Long)

    /**
     * REPLACE lets a list that repeats a key overwrite the stored row instead of aborting the
     * batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertAutoAgents(autoAgents: List<CompanyAutoAgent>)

    /**
     * ABORT makes a primary key clash throw. It is only called after the matching update returned
     * 0.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    protected abstract suspend fun insertDriver(driver: DriverInfo)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    protected abstract suspend fun insertCompany(company: Company2)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    protected abstract suspend fun insertDriverInCompany(driverInCompany: DriverInCompanyEntity)

    /**
     * REPLACE overwrites stored rows that have the same id as an incoming entry.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertChangeLogStartTimes(changeLogStartTimes: List<ChangeLogStartTime2>)

    @Delete
    protected abstract suspend fun deleteChangeLogStartTimes(changeLogStartTimes : Collection<ChangeLogStartTime2>)

    /**
     * Returns the number of rows changed; 0 means no row had this primary key, and the caller then
     * inserts.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    protected abstract suspend fun updateDriver(driver: DriverInfo): Int

    @Update(onConflict = OnConflictStrategy.ABORT)
    protected abstract suspend fun updateCompany(company: Company2): Int

    @Update(onConflict = OnConflictStrategy.ABORT)
    protected abstract suspend fun updateDriverInCompany(driverInCompany: DriverInCompanyEntity) : Int

    /**
     * Keeps only a row matching both email and id. A stored row with the same id but a different
     * email is deleted as well.
     */
    @Query("DELETE FROM DriverInfo WHERE email <> :userEmail OR id <> :userId")
    protected abstract suspend fun clearDriverData(userEmail: String, userId : Long)

    @Query("SELECT * FROM ChangeLogStartTime WHERE driverId = :driverId AND companyId = :companyId")
    protected abstract suspend fun getChangeLogStartTimes(driverId: Long, companyId : Long) : List<ChangeLogStartTime2>

    @Query("delete from company where isDemo = 1")
    abstract suspend fun deleteDemoCompanies()

    @Query("update DriverInfo set photoId = :photoId where id = :driverId")
    abstract fun updateDriverPhoto(driverId: Long, photoId: Long?): Completable

    @Query("update DriverInfo set email = :email where id = :id")
    abstract suspend fun updateDriverEmail(id: Long, email: String)

    @Query("delete from DriverInfo where isDemo = 1")
    abstract suspend fun deleteDemoDrivers()

    /**
     * The Flow re-emits when the Company table changes and emits null when no row has this id.
     */
    @Query("select * from Company where id = :companyId")
    abstract fun observeCompany(companyId: Long): Flow<Company2?>

    @Query("select * from DriverInCompany where eldUserName = :username")
    abstract suspend fun findDriverInCompanyByUserName(username: String): DriverInCompany2?

    @Query("select * from DriverInfo where email = :email COLLATE NOCASE")
    abstract suspend fun findDriverByEmail(email: String): DriverInCompanyWithInfo?

    @Query("select * from Company where id = :companyId")
    abstract fun getCompanySingle(companyId: Long): Maybe<Company2>

    /**
     * The Maybe completes empty when no DriverInfo row has this id.
     */
    @Query("select * from DriverInfo where id = :driverId")
    abstract fun getDriverSingle(driverId: Long): Maybe<DriverInCompanyWithInfo>

    @Query("select * from Company where id = :companyId")
    abstract suspend fun findCompany(companyId: Long): Company2?

    override suspend fun clearDrivers() = deleteDemoDrivers()

    /**
     * Forwards the first argument as the driver row id and the second as the new photo id.
     */
    override fun deleteByParent(companyId: Long, driverId: Long?): Completable = updateDriverPhoto(companyId, driverId)

    /**
     * Forwards companyId as the DriverInfo row id and userId as the email to store.
     */
    override suspend fun updateDriverName(companyId: Long, userId: String) = updateDriverEmail(companyId, userId)

    override suspend fun resetDrivers() = deleteDemoCompanies()

    /**
     * Emits the company whose id equals the given value.
     */
    override fun observeDrivers(driverId: Long): Flow<Company2?> = observeCompany(driverId)

    override suspend fun findByKey(key: String): DriverInCompany2? = findDriverInCompanyByUserName(key)

    override suspend fun findByName(name: String): DriverInCompanyWithInfo? = findDriverByEmail(name)

    override fun observeDriver(id: Long): Maybe<Company2> = getCompanySingle(id)

    override fun observeDriverById(driverId: Long): Maybe<DriverInCompanyWithInfo> = getDriverSingle(driverId)

    override suspend fun findLatest(companyId: Long): Company2? = findCompany(companyId)

    /**
     * Update first and insert only when nothing matched. The two steps are not wrapped in a
     * transaction here.
     */
    override suspend fun saveCompany(company: Company2) {
        if (updateCompany(company) == 0) {
            insertCompany(company)
        }
    }

    /**
     * Delegates to the transactional method, so a failure in any step rolls back the whole
     * snapshot.
     */
    override suspend fun saveDriver(driverData: DriverData) {
        insertDriverDataInternal(driverData)
    }

    @Transaction
    protected open suspend fun insertDriverDataInternal(driverData: DriverData) {
        clearDriverData(driverData.info.email, driverData.info.id)
        if (updateDriver(driverData.info) == 0) {
            insertDriver(driverData.info)
        }
        // Companies are written before the links that refer to them.
        for (company in driverData.companies) {
            if (updateCompany(company) == 0) {
                insertCompany(company)
            }
        }
        for (driverInCompany in driverData.driverInCompanies) {
            val driverInCompanyEntity: DriverInCompanyEntity = driverInCompany.toEntity()
            if (updateDriverInCompany(driverInCompanyEntity) == 0) {
                insertDriverInCompany(driverInCompanyEntity)
            }
            deleteChangeLogStartTimes(driverInCompany.changeLogStartTimeList)
            // Stored entries whose ids are not in the incoming list are removed
            val fromDb = getChangeLogStartTimes(driverInCompany.id, driverInCompany.companyId)
            // If stored ids repeated, the last entry for an id would win; as primary keys they are
            // unique.
            val keyMap = fromDb.associateBy { it.id }
            val keys = driverInCompany.changeLogStartTimeList.map { it.id }
            // Entries whose ids are absent from the incoming list are deleted, then the incoming
            // list is written with REPLACE. For example, stored ids 1, 2, 3 and incoming ids 2, 5
            // remove 1 and 3 and store 2 and 5.
            deleteChangeLogStartTimes(keyMap.minus(keys.toSet()).values)
            // REPLACE stores every incoming entry, whether it is new or already present.
            insertChangeLogStartTimes(driverInCompany.changeLogStartTimeList.toList())
        }
    }

    /**
     * fromAction runs the replace only on subscription, and an exception reaches the subscriber as
     * onError.
     */
    override fun updateDrivers(
        companyId: Long,
        autoAgentIds: List<CompanyAutoAgent>
    ): Completable = Completable.fromAction { runSetAutoAgents(companyId, autoAgentIds) }

    /**
     * Emits an empty list when the company has no auto agents.
     */
    override fun listNames(companyId: Long): Single<List<String>> =
        Single.fromCallable { loadAutoAgentIds(companyId) }

    private fun runSetAutoAgents(companyId: Long, autoAgentIds: List<CompanyAutoAgent>) {
        setAutoAgents(companyId, autoAgentIds)
    }

    private fun loadAutoAgentIds(companyId: Long): List<String> {
        return getAutoAgents(companyId).map { it.autoAgentId }
    }

    /**
     * Delete and insert happen in one transaction. An empty list clears the company's agents;
     * stored A, B with incoming B, C leaves B, C.
     */
    @Transaction
    protected open fun setAutoAgents(companyId: Long, autoAgentIds: List<CompanyAutoAgent>) {
        deleteAutoAgents(companyId)
        // Entities keep their own companyId; the argument only chooses which rows are deleted.
        insertAutoAgents(autoAgentIds)
    }


}
