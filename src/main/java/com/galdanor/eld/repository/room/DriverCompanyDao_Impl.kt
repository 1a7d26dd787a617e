/*
 * Maps drivers, companies, auto agents and change-log start times to SQLite through a Room
 * database. Writes use adapters built in the constructor, which bind entity fields to numbered
 * parameters in a fixed column order and flatten a company's two addresses into prefixed columns.
 * Reads are companion helpers that take the DAO as a parameter to reach its shared converters and
 * relation loaders. A driver query runs its statement twice: the first pass collects ids, the
 * linked DriverInCompany rows and their change-log start times are loaded in batches, and the
 * second pass builds the results.
 */
package com.galdanor.eld.repository.room

import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.coroutines.createFlow
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import app.autoagent.CompanyAutoAgent
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.repository.entity.subscription.SubscriptionStatus
import app.converter.RepositoryTypeConverter
import driver.DriverData
import app.eld.model.Address
import app.eld.model.ChangeLogStartTime2
import app.eld.model.Company2
import app.eld.model.DriverInCompany2
import app.eld.model.DriverInCompanyEntity
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.DriverInfo

/**
 * Every public and protected operation wraps a statement in one of Room's runners:
 * performSuspending, performBlocking, createFlow or an RxRoom factory. Each runner is told whether
 * the work is read-only and whether it needs a transaction. The statement itself is prepared,
 * bound, stepped and closed inside a companion helper or an adapter.
 */
public class DriverCompanyDao_Impl(__db: RoomDatabase) : DriverCompanyDao() {
  /**
   * The Room database that every runner below borrows connections from. It is assigned once in
   * init and never replaced.
   */
  private val database: RoomDatabase

  /**
   * Writes DriverInfo rows. The 13 columns in its SQL must stay in the same order as the 13
   * parameter indexes used in its bind method.
   */
  private val driverInfoInsertionAdapter: EntityInsertAdapter<DriverInfo>

  private val driverInCompanyInsertionAdapter: EntityInsertAdapter<DriverInCompanyEntity>

  private val companyInsertionAdapter: EntityInsertAdapter<Company2>

  private val autoAgentInsertionAdapter: EntityInsertAdapter<CompanyAutoAgent>

  private val changeLogInsertionAdapter: EntityInsertAdapter<ChangeLogStartTime2>

  /**
   * Used only by deleteChangeLogStartTimes, which passes it a whole collection in one call.
   */
  private val changeLogDeletionAdapter: EntityDeleteOrUpdateAdapter<ChangeLogStartTime2>

  /**
   * Updates DriverInfo rows. It binds the same 13 fields as the insert adapter, then binds the key
   * once more as parameter 14 for the WHERE clause.
   */
  private val driverInfoUpdateAdapter: EntityDeleteOrUpdateAdapter<DriverInfo>

  private val driverInCompanyUpdateAdapter: EntityDeleteOrUpdateAdapter<DriverInCompanyEntity>

  private val companyUpdateAdapter: EntityDeleteOrUpdateAdapter<Company2>

  /**
   * One converter instance owned by this DAO. The adapters read it directly, and the companion
   * read helpers reach it through their __converter__ argument, so enum and status text mapping is
   * the same for reads and writes.
   */
  private val converters: RepositoryTypeConverter = RepositoryTypeConverter()

  init {
    this.database = __db
    // INSERT OR ABORT makes a constraint conflict, such as a duplicate id, abort the statement and
    // throw. Inside a transaction the exception propagates and the runner rolls the transaction
    // back.
    this.driverInfoInsertionAdapter = object : EntityInsertAdapter<DriverInfo>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `DriverInfo` (`id`,`firstName`,`lastName`,`email`,`phone`,`photoId`,`licensingStateId`,`licenseNumber`,`measurementSystem`,`operatingZone`,`termsAndConditionsAcceptedVersion`,`privacyPolicyAcceptedVersion`,`isDemo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // SQLite parameter indexes start at 1. Nullable fields take bindNull when they are null and
      // a typed bind otherwise. Non-null fields are bound directly.
      protected override fun bind(statement: androidx.sqlite.SQLiteStatement, entity: DriverInfo) {
        statement.bindLong(1, entity.id)
        val _tmpFirstName: String? = entity.firstName
        if (_tmpFirstName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpFirstName)
        }
        val _tmpLastName: String? = entity.lastName
        if (_tmpLastName == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpLastName)
        }
        statement.bindText(4, entity.email)
        val _tmpPhone: String? = entity.phone
        if (_tmpPhone == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpPhone)
        }
        val _tmpPhotoId: Long? = entity.photoId
        if (_tmpPhotoId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpPhotoId)
        }
        statement.bindLong(7, entity.licensingStateId)
        statement.bindText(8, entity.licenseNumber)
        // A null from the converter is stored as NULL here. The read helpers, however, throw
        // IllegalStateException when this column parses to null, so a row written this way cannot
        // be read back.
        val _tmp: String? = converters.measurementSystemToString(entity.measurementSystem)
        if (_tmp == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmp)
        }
        // If the converter returns null for the operating zone, the !! throws NullPointerException
        // before the statement runs, and nothing is written.
        statement.bindText(10, converters.operatingZoneToString(entity.operatingZone)!!)
        // The accepted-version Ints are widened to Long because SQLite integer binding is 64-bit.
        // The read side narrows them back with toInt.
        statement.bindLong(11, entity.termsAndConditionsAcceptedVersion.toLong())
        statement.bindLong(12, entity.privacyPolicyAcceptedVersion.toLong())
        // Booleans are stored as 1 or 0. deleteDemoCompanies and deleteDemoDrivers depend on this
        // encoding, because they match isDemo = 1.
        val _tmp_1: Int = if (entity.isDemo) 1 else 0
        statement.bindLong(13, _tmp_1.toLong())
      }
    }
    this.driverInCompanyInsertionAdapter = DriverInCompanyInsertAdapter()
    // Writes Company rows with 22 parameters. Parameters 1–14 are the company's scalar fields,
    // 15–18 hold the principal business address and 19–22 hold the home terminal address.
    this.companyInsertionAdapter = object : EntityInsertAdapter<Company2>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `Company` (`id`,`name`,`phone`,`email`,`photoId`,`terminalTimeZoneId`,`usdot`,`subscriptionStatus`,`usaCycleRuleId`,`canadaCycleRuleId`,`operatingInUsa`,`operatingInCanada`,`cvor`,`isDemo`,`pr_adr_address`,`pr_adr_city`,`pr_adr_stateId`,`pr_adr_zipCode`,`ht_adr_address`,`ht_adr_city`,`ht_adr_stateId`,`ht_adr_zipCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: androidx.sqlite.SQLiteStatement, entity: Company2) {
        // The company id is nullable, so a Company without an id binds NULL for the id column.
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
        statement.bindText(2, entity.name)
        val _tmpPhone: String? = entity.phone
        if (_tmpPhone == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpPhone)
        }
        statement.bindText(4, entity.email)
        val _tmpPhotoId: Long? = entity.photoId
        if (_tmpPhotoId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpPhotoId)
        }
        statement.bindLong(6, entity.terminalTimeZoneId)
        val _tmpUsdot: String? = entity.usdot
        if (_tmpUsdot == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpUsdot)
        }
        // The subscription status must convert to non-null text. A null result throws
        // NullPointerException and no row is inserted.
        statement.bindText(8, converters.subscriptionStatusToString(entity.subscriptionStatus)!!)
        val _tmpUsaCycleRuleId: Long? = entity.usaCycleRuleId
        if (_tmpUsaCycleRuleId == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpUsaCycleRuleId)
        }
        val _tmpCanadaCycleRuleId: Long? = entity.canadaCycleRuleId
        if (_tmpCanadaCycleRuleId == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpCanadaCycleRuleId)
        }
        val _tmp: Int = if (entity.operatingInUsa) 1 else 0
        statement.bindLong(11, _tmp.toLong())
        val _tmp_1: Int = if (entity.operatingInCanada) 1 else 0
        statement.bindLong(12, _tmp_1.toLong())
        val _tmpCvor: String? = entity.cvor
        if (_tmpCvor == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpCvor)
        }
        val _tmp_2: Int = if (entity.isDemo) 1 else 0
        statement.bindLong(14, _tmp_2.toLong())
        // The embedded principal Address is flattened into the four pr_adr_ columns. When the
        // Address itself exists, each of its fields can still be NULL on its own.
        val _tmpPrincipalBusinessAddress: Address? = entity.principalBusinessAddress
        if (_tmpPrincipalBusinessAddress != null) {
          val _tmpAddress: String? = _tmpPrincipalBusinessAddress.address
          if (_tmpAddress == null) {
            statement.bindNull(15)
          } else {
            statement.bindText(15, _tmpAddress)
          }
          val _tmpCity: String? = _tmpPrincipalBusinessAddress.city
          if (_tmpCity == null) {
            statement.bindNull(16)
          } else {
            statement.bindText(16, _tmpCity)
          }
          val _tmpStateId: Long? = _tmpPrincipalBusinessAddress.stateId
          if (_tmpStateId == null) {
            statement.bindNull(17)
          } else {
            statement.bindLong(17, _tmpStateId)
          }
          val _tmpZipCode: String? = _tmpPrincipalBusinessAddress.zipCode
          if (_tmpZipCode == null) {
            statement.bindNull(18)
          } else {
            statement.bindText(18, _tmpZipCode)
          }
        } else {
          // A missing Address is stored as four NULLs. The company read helper turns four NULLs
          // back into a null address.
          statement.bindNull(15)
          statement.bindNull(16)
          statement.bindNull(17)
          statement.bindNull(18)
        }
        // Same flattening for the home terminal address, into the ht_adr_ columns at indexes
        // 19–22.
        val _tmpHomeTerminalAddress: Address? = entity.homeTerminalAddress
        if (_tmpHomeTerminalAddress != null) {
          val _tmpAddress_1: String? = _tmpHomeTerminalAddress.address
          if (_tmpAddress_1 == null) {
            statement.bindNull(19)
          } else {
            statement.bindText(19, _tmpAddress_1)
          }
          val _tmpCity_1: String? = _tmpHomeTerminalAddress.city
          if (_tmpCity_1 == null) {
            statement.bindNull(20)
          } else {
            statement.bindText(20, _tmpCity_1)
          }
          val _tmpStateId_1: Long? = _tmpHomeTerminalAddress.stateId
          if (_tmpStateId_1 == null) {
            statement.bindNull(21)
          } else {
            statement.bindLong(21, _tmpStateId_1)
          }
          val _tmpZipCode_1: String? = _tmpHomeTerminalAddress.zipCode
          if (_tmpZipCode_1 == null) {
            statement.bindNull(22)
          } else {
            statement.bindText(22, _tmpZipCode_1)
          }
        } else {
          statement.bindNull(19)
          statement.bindNull(20)
          statement.bindNull(21)
          statement.bindNull(22)
        }
      }
    }
    this.autoAgentInsertionAdapter = CompanyAutoAgentInsertAdapter()
    this.changeLogInsertionAdapter = ChangeLogStartTimeInsertAdapter()
    this.changeLogDeletionAdapter = ChangeLogStartTimeDeleteAdapter()
    // SET id = ? and WHERE id = ? both receive entity.id, so the primary key is rewritten to its
    // own value and never moves. handle returns the number of rows changed, which is 0 when no row
    // has that id.
    this.driverInfoUpdateAdapter = object : EntityDeleteOrUpdateAdapter<DriverInfo>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `DriverInfo` SET `id` = ?,`firstName` = ?,`lastName` = ?,`email` = ?,`phone` = ?,`photoId` = ?,`licensingStateId` = ?,`licenseNumber` = ?,`measurementSystem` = ?,`operatingZone` = ?,`termsAndConditionsAcceptedVersion` = ?,`privacyPolicyAcceptedVersion` = ?,`isDemo` = ? WHERE `id` = ?"

      protected override fun bind(statement: androidx.sqlite.SQLiteStatement, entity: DriverInfo) {
        statement.bindLong(1, entity.id)
        val _tmpFirstName: String? = entity.firstName
        if (_tmpFirstName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpFirstName)
        }
        val _tmpLastName: String? = entity.lastName
        if (_tmpLastName == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpLastName)
        }
        statement.bindText(4, entity.email)
        val _tmpPhone: String? = entity.phone
        if (_tmpPhone == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpPhone)
        }
        val _tmpPhotoId: Long? = entity.photoId
        if (_tmpPhotoId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpPhotoId)
        }
        statement.bindLong(7, entity.licensingStateId)
        statement.bindText(8, entity.licenseNumber)
        val _tmp: String? = converters.measurementSystemToString(entity.measurementSystem)
        if (_tmp == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmp)
        }
        statement.bindText(10, converters.operatingZoneToString(entity.operatingZone)!!)
        statement.bindLong(11, entity.termsAndConditionsAcceptedVersion.toLong())
        statement.bindLong(12, entity.privacyPolicyAcceptedVersion.toLong())
        val _tmp_1: Int = if (entity.isDemo) 1 else 0
        statement.bindLong(13, _tmp_1.toLong())
        // Parameter 14 fills the WHERE clause and selects which row to update.
        statement.bindLong(14, entity.id)
      }
    }
    this.driverInCompanyUpdateAdapter = DriverInCompanyUpdateAdapter()
    // Company update with 23 parameters. Parameters 1–22 match the insert adapter, and parameter
    // 23 is the id used by the WHERE clause.
    this.companyUpdateAdapter = object : EntityDeleteOrUpdateAdapter<Company2>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `Company` SET `id` = ?,`name` = ?,`phone` = ?,`email` = ?,`photoId` = ?,`terminalTimeZoneId` = ?,`usdot` = ?,`subscriptionStatus` = ?,`usaCycleRuleId` = ?,`canadaCycleRuleId` = ?,`operatingInUsa` = ?,`operatingInCanada` = ?,`cvor` = ?,`isDemo` = ?,`pr_adr_address` = ?,`pr_adr_city` = ?,`pr_adr_stateId` = ?,`pr_adr_zipCode` = ?,`ht_adr_address` = ?,`ht_adr_city` = ?,`ht_adr_stateId` = ?,`ht_adr_zipCode` = ? WHERE `id` = ?"

      protected override fun bind(statement: androidx.sqlite.SQLiteStatement, entity: Company2) {
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
        statement.bindText(2, entity.name)
        val _tmpPhone: String? = entity.phone
        if (_tmpPhone == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpPhone)
        }
        statement.bindText(4, entity.email)
        val _tmpPhotoId: Long? = entity.photoId
        if (_tmpPhotoId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpPhotoId)
        }
        statement.bindLong(6, entity.terminalTimeZoneId)
        val _tmpUsdot: String? = entity.usdot
        if (_tmpUsdot == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpUsdot)
        }
        statement.bindText(8, converters.subscriptionStatusToString(entity.subscriptionStatus)!!)
        val _tmpUsaCycleRuleId: Long? = entity.usaCycleRuleId
        if (_tmpUsaCycleRuleId == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpUsaCycleRuleId)
        }
        val _tmpCanadaCycleRuleId: Long? = entity.canadaCycleRuleId
        if (_tmpCanadaCycleRuleId == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpCanadaCycleRuleId)
        }
        val _tmp: Int = if (entity.operatingInUsa) 1 else 0
        statement.bindLong(11, _tmp.toLong())
        val _tmp_1: Int = if (entity.operatingInCanada) 1 else 0
        statement.bindLong(12, _tmp_1.toLong())
        val _tmpCvor: String? = entity.cvor
        if (_tmpCvor == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpCvor)
        }
        val _tmp_2: Int = if (entity.isDemo) 1 else 0
        statement.bindLong(14, _tmp_2.toLong())
        val _tmpPrincipalBusinessAddress: Address? = entity.principalBusinessAddress
        if (_tmpPrincipalBusinessAddress != null) {
          val _tmpAddress: String? = _tmpPrincipalBusinessAddress.address
          if (_tmpAddress == null) {
            statement.bindNull(15)
          } else {
            statement.bindText(15, _tmpAddress)
          }
          val _tmpCity: String? = _tmpPrincipalBusinessAddress.city
          if (_tmpCity == null) {
            statement.bindNull(16)
          } else {
            statement.bindText(16, _tmpCity)
          }
          val _tmpStateId: Long? = _tmpPrincipalBusinessAddress.stateId
          if (_tmpStateId == null) {
            statement.bindNull(17)
          } else {
            statement.bindLong(17, _tmpStateId)
          }
          val _tmpZipCode: String? = _tmpPrincipalBusinessAddress.zipCode
          if (_tmpZipCode == null) {
            statement.bindNull(18)
          } else {
            statement.bindText(18, _tmpZipCode)
          }
        } else {
          statement.bindNull(15)
          statement.bindNull(16)
          statement.bindNull(17)
          statement.bindNull(18)
        }
        val _tmpHomeTerminalAddress: Address? = entity.homeTerminalAddress
        if (_tmpHomeTerminalAddress != null) {
          val _tmpAddress_1: String? = _tmpHomeTerminalAddress.address
          if (_tmpAddress_1 == null) {
            statement.bindNull(19)
          } else {
            statement.bindText(19, _tmpAddress_1)
          }
          val _tmpCity_1: String? = _tmpHomeTerminalAddress.city
          if (_tmpCity_1 == null) {
            statement.bindNull(20)
          } else {
            statement.bindText(20, _tmpCity_1)
          }
          val _tmpStateId_1: Long? = _tmpHomeTerminalAddress.stateId
          if (_tmpStateId_1 == null) {
            statement.bindNull(21)
          } else {
            statement.bindLong(21, _tmpStateId_1)
          }
          val _tmpZipCode_1: String? = _tmpHomeTerminalAddress.zipCode
          if (_tmpZipCode_1 == null) {
            statement.bindNull(22)
          } else {
            statement.bindText(22, _tmpZipCode_1)
          }
        } else {
          statement.bindNull(19)
          statement.bindNull(20)
          statement.bindNull(21)
          statement.bindNull(22)
        }
        // When the id is null, the WHERE clause reads id = NULL, which SQL never treats as true.
        // Such a company updates no row, and updateCompany returns 0.
        val _tmpId_1: Long? = entity.id
        if (_tmpId_1 == null) {
          statement.bindNull(23)
        } else {
          statement.bindLong(23, _tmpId_1)
        }
      }
    }
  }

  /**
   * performBlocking runs the work on the calling thread, with read-only false and transaction
   * true. The whole list is inserted in one transaction, so a conflict on any item rolls back the
   * items already inserted.
   */
  protected override fun insertAutoAgents(list: List<CompanyAutoAgent>) {
    performBlocking(database, false, true) { _connection ->
      runInsertAutoAgents(this, list, _connection)
    }
  }

  /**
   * Suspends until the write transaction finishes. A conflicting id throws instead of replacing
   * the existing row.
   */
  protected override suspend fun insertCompany(company: Company2): Unit =
      performSuspending(database, false, true) { _connection ->
    runInsertCompany(this, company, _connection)
  }

  /**
   * The base implementation runs inside one suspending transaction. If any step it performs
   * throws, everything written so far in the call is rolled back.
   */
  protected override suspend fun insertDriverDataInternal(data: DriverData): Unit =
      performInTransactionSuspending(database) {
    super.insertDriverDataInternal(data)
  }

  /**
   * Inserts one DriverInfo in its own write transaction through runInsertDriverInfo.
   */
  protected override suspend fun insertDriver(driverInfo: DriverInfo): Unit =
      performSuspending(database, false, true) { _connection ->
    runInsertDriverInfo(this, driverInfo, _connection)
  }

  /**
   * Inserts one DriverInCompanyEntity through the adapter set up in init.
   */
  protected override suspend fun insertDriverInCompany(driverInCompany: DriverInCompanyEntity): Unit =
      performSuspending(database, false, true) { _connection ->
    runInsertDriverInCompany(this, driverInCompany, _connection)
  }

  /**
   * Removes every auto-agent row for the company. If the company has no rows, the statement
   * succeeds and changes nothing.
   */
  protected override fun deleteAutoAgents(companyId: Long) {
    performBlocking(database, false, true) { _connection ->
      runDeleteAutoAgentsForCompany("delete from CompanyAutoAgent where companyId = ?", companyId,
          _connection)
    }
  }

  /**
   * The base implementation's body runs inside one blocking write transaction, so its statements
   * commit together or not at all. The connection argument is ignored because the base method
   * calls other DAO methods itself.
   */
  protected override fun setAutoAgents(companyId: Long, autoAgentIds: List<CompanyAutoAgent>) {
    performBlocking(database, false, true) { _ ->
      super.setAutoAgents(companyId, autoAgentIds)
    }
  }

  /**
   * Returns the count from runUpdateCompany: 1 when a row with the company's id exists, and 0
   * otherwise.
   */
  protected override suspend fun updateCompany(company: Company2): Int =
      performSuspending(database, false, true) { _connection ->
    runUpdateCompany(this, company, _connection)
  }

  /**
   * Returns the number of DriverInfo rows updated. The value is 0 when no row has driverInfo.id.
   */
  protected override suspend fun updateDriver(driverInfo: DriverInfo): Int =
      performSuspending(database, false, true) { _connection ->
    runUpdateDriverInfo(this, driverInfo, _connection)
  }

  /**
   * Returns the number of DriverInCompany rows that the update adapter changed.
   */
  protected override suspend fun updateDriverInCompany(driverInCompany: DriverInCompanyEntity): Int =
      performSuspending(database, false, true) { _connection ->
    runUpdateDriverInCompany(this, driverInCompany, _connection)
  }

  /**
   * Runs read-only but inside a transaction, because the helper makes three queries and all of
   * them must see the same data. Returns null when no DriverInfo has this id.
   */
  public override suspend fun findDriver(id: Long): DriverInCompanyWithInfo? =
      performSuspending(database, true, true) { _connection ->
    runSelectDriverInfoById("select * from DriverInfo where id = ?", id, this, _connection)
  }

  /**
   * Loads every driver with its company link and change logs. For an empty table it returns an
   * empty list and makes no relation queries.
   */
  public override suspend fun listDrivers(): List<DriverInCompanyWithInfo> =
      performSuspending(database, true, true) { _connection ->
    runSelectAllDriverInfos("select * from DriverInfo", this, _connection)
  }

  /**
   * Returns a Completable that runs the delete when it is subscribed, as a non-read-only
   * transaction. It completes normally even when no row matched.
   */
  public override fun deleteDriver(driverId: Long): io.reactivex.Completable = RxRoom.createCompletable(database, false,
      true) { _connection -> runDeleteDriverInfoById("delete from DriverInfo where id = ?", driverId,
      _connection) }

  /**
   * SQLite matches table names without regard to case, so the lowercase company refers to the
   * Company table. Only rows stored with isDemo bound as 1 are removed.
   */
  public override suspend fun deleteDemoCompanies(): Unit =
      performSuspending(database, false, true) { _connection ->
    runDeleteDemoCompanies("delete from company where isDemo = 1", _connection)
  }

  /**
   * Sets the photo column only and leaves every other column as it was. A null photoId clears the
   * column to NULL.
   */
  public override fun updateDriverPhoto(driverId: Long, photoId: Long?): io.reactivex.Completable =
      RxRoom.createCompletable(database, false, true) { _connection ->
    runUpdateDriverPhotoId("update DriverInfo set photoId = ? where id = ?", photoId, driverId,
        _connection)
  }

  /**
   * Rewrites only the email column of the row with this id. A missing id changes nothing and does
   * not throw.
   */
  public override suspend fun updateDriverEmail(id: Long, email: String): Unit =
      performSuspending(database, false, true) { _connection ->
    runUpdateDriverEmail("update DriverInfo set email = ? where id = ?", email, id, _connection)
  }

  /**
   * Deletes every DriverInfo row whose isDemo was bound as 1.
   */
  public override suspend fun deleteDemoDrivers(): Unit =
      performSuspending(database, false, true) { _connection ->
    runDeleteDemoDrivers("delete from DriverInfo where isDemo = 1", _connection)
  }

  /**
   * createFlow runs the query at once and runs it again whenever the Company table is invalidated.
   * It emits null while no company has the id.
   */
  public override fun observeCompany(companyId: Long): kotlinx.coroutines.flow.Flow<Company2?> =
      createFlow(database, false, arrayOf("Company")) { _connection ->
    runSelectCompanyByIdFlow("select * from Company where id = ?", companyId, this, _connection)
  }

  /**
   * Returns the first DriverInCompany row with this ELD user name, along with its change-log start
   * times. Returns null if there is none.
   */
  public override suspend fun findDriverInCompanyByUserName(username: String): DriverInCompany2? =
      performSuspending(database, true, true) { _connection ->
    runSelectDriverInCompanyByEldUserName("select * from DriverInCompany where eldUserName = ?",
        username, this, _connection)
  }

  public override suspend fun findDriverByEmail(email: String): DriverInCompanyWithInfo? =
      performSuspending(database, true, true) { _connection ->
    runSelectDriverInfoByEmail("select * from DriverInfo where email = ? COLLATE NOCASE",
        email, this, _connection)
  }

  /**
   * A single read with no relations, so it needs no transaction. The Maybe completes with no value
   * when the id is not found.
   */
  public override fun getCompanySingle(companyId: Long): io.reactivex.Maybe<Company2> = RxRoom.createMaybe(database,
      true, false) { _connection ->
    runSelectCompanyByIdForSingle("select * from Company where id = ?", companyId, this,
        _connection)
  }

  /**
   * Same query as findDriver, but the Maybe completes with no value when there is no row. It uses
   * a transaction because of the relation queries.
   */
  public override fun getDriverSingle(driverId: Long): io.reactivex.Maybe<DriverInCompanyWithInfo> =
      RxRoom.createMaybe(database, true, true) { _connection ->
    runSelectDriverInfoByIdForSingle("select * from DriverInfo where id = ?", driverId, this,
        _connection)
  }

  /**
   * The Observable re-runs the query whenever any of the three listed tables changes. These are
   * the tables read by the driver row and its two levels of relations.
   */
  public override fun findDriverById(id: Long): io.reactivex.Observable<DriverInCompanyWithInfo> =
      RxRoom.createObservable(database, true, arrayOf("ChangeLogStartTime", "DriverInCompany", "DriverInfo")) {
          _connection ->
    runSelectDriverWithCompany("select * from DriverInfo where id = ?", id, this, _connection)
  }

  /**
   * A single-row read with no relations, so it runs without a transaction.
   */
  public override suspend fun findCompany(companyId: Long): Company2? =
      performSuspending(database, true, false) { _connection ->
    runSelectCompanyById("select * from Company where id = ?", companyId, this, _connection)
  }

  /**
   * Deletes every driver that shares this exact email except one. For example, with email "a@b"
   * and driverId 7, rows 3 and 9 with that email are deleted and row 7 is kept. The match is
   * case-sensitive, unlike findDriverByEmail.
   */
  protected override suspend fun clearDriverData(email: String, driverId: Long): Unit =
      performSuspending(database, false, true) { _connection ->
    runDeleteDriverByEmailExceptId("delete from DriverInfo where email = ? and id != ?", email,
        driverId, _connection)
  }

  /**
   * The deletion adapter runs once for each entry. Entries whose rows are already gone are passed
   * over without an error.
   */
  protected override suspend fun deleteChangeLogStartTimes(startTimes: Collection<ChangeLogStartTime2>):
      Unit = performSuspending(database, false, true) { _connection ->
    runDeleteChangeLogStartTimes(this, startTimes, _connection)
  }

  /**
   * Returns start times that match both the driver id and the company id, in the order SQLite
   * returns them, since there is no ORDER BY.
   */
  protected override suspend fun getChangeLogStartTimes(driverId: Long, companyId: Long):
      List<ChangeLogStartTime2> = performSuspending(database, true, false) { _connection ->
    runSelectChangeLogStartTimes("select * from ChangeLogStartTime where driverId = ? and companyId = ?",
        driverId, companyId, _connection)
  }

  /**
   * A blocking read on the calling thread. It returns an empty list when the company has no auto
   * agents.
   */
  protected override fun getAutoAgents(companyId: Long): List<CompanyAutoAgent> =
      performBlocking(database, true, false) { _connection ->
    runSelectAutoAgents("select * from CompanyAutoAgent where companyId = ?", companyId, _connection)
  }

  /**
   * Inserts the whole list in one write transaction, so a conflict on any entry rolls back the
   * entire batch.
   */
  protected override suspend fun insertChangeLogStartTimes(startTimes: List<ChangeLogStartTime2>): Unit
      = performSuspending(database, false, true) { _connection ->
    runInsertChangeLogStartTimes(this, startTimes, _connection)
  }

  /**
   * Fills the lists in changeLogMap in place. Each map key is matched against the driverId column,
   * and each matching row is added to the list under that key. Callers create the empty lists
   * before calling, so keys with no rows keep an empty list rather than null.
   */
  private fun fetchChangeLogStartTimesByDriverId(_connection: androidx.sqlite.SQLiteConnection,
      changeLogMap: androidx.collection.LongSparseArray<MutableList<ChangeLogStartTime2>>) {
    // Returning here avoids building an IN () clause when there are no keys.
    if (changeLogMap.isEmpty()) {
      return
    }
    // Too many keys for a single query: fetch in chunks
    if (changeLogMap.size() > 999) {
      // SQLite's default limit of 999 bound parameters stops one IN list from holding every key.
      // The helper calls back with chunks, so 2500 keys become queries of 999, 999 and 502. The
      // lists are shared with the full map, so rows added in a chunk appear there as well.
      recursiveFetchLongSparseArray(changeLogMap, true) { _tmpMap ->
        fetchChangeLogStartTimesByDriverId(_connection, _tmpMap)
        Unit
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`requestDateTime`,`driverId`,`companyId`,`logStartTime`,`nearestLogStartDateTime` FROM `ChangeLogStartTime` WHERE `driverId` IN (")
    val _inputSize: Int = changeLogMap.size()
    // Adds one placeholder for each key, so three keys produce "?,?,?" inside the parentheses.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: androidx.sqlite.SQLiteStatement = _connection.prepare(_sql)
    val _keyCount: Int = changeLogMap.size()
    // Bind indexes start at 1, while keyAt indexes start at 0. Key i therefore goes to parameter i
    // + 1.
    var _argIndex: Int = 1
    for (_index in 0 until _keyCount) {
      _stmt.bindLong(_argIndex, changeLogMap.keyAt(_index))
      _argIndex++
    }
    try {
      // If the driverId column cannot be found, the method returns with no rows added, and every
      // list stays empty.
      val _columnIndexOfDriverId: Int = getColumnIndex(_stmt, "driverId")
      if (_columnIndexOfDriverId == -1) {
        return
      }
      // Each row is added to the list of its driverId. If the map has no entry for that id, the
      // row is skipped.
      while (_stmt.step()) {
        val _key: Long = _stmt.getLong(_columnIndexOfDriverId)
        val _tmpRelation: MutableList<ChangeLogStartTime2>? = changeLogMap.get(_key)
        if (_tmpRelation != null) {
          val _item_1: ChangeLogStartTime2
          val _tmpId: Long
          // Fixed positions 0–5 are reliable because the SELECT names its columns explicitly, in
          // constructor order.
          _tmpId = _stmt.getLong(0)
          val _tmpRequestDateTime: Long
          _tmpRequestDateTime = _stmt.getLong(1)
          val _tmpDriverId: Long
          _tmpDriverId = _stmt.getLong(2)
          val _tmpCompanyId: Long
          _tmpCompanyId = _stmt.getLong(3)
          val _tmpLogStartTime: Long
          _tmpLogStartTime = _stmt.getLong(4)
          val _tmp: Long
          _tmp = _stmt.getLong(5)
          val _tmpNearestLogStartDateTime: Long = _tmp
          _item_1 =
              ChangeLogStartTime2(_tmpId,_tmpRequestDateTime,_tmpDriverId,_tmpCompanyId,_tmpLogStartTime,_tmpNearestLogStartDateTime)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      // The statement is closed in finally so that the early return and any read exception both
      // release it.
      _stmt.close()
    }
  }

  /**
   * Each null placeholder in driverInCompanyMap is replaced with the row whose id equals its key.
   * Keys with no matching row stay null, and the driver read helpers pass that null on as the
   * result's driverInCompany.
   */
  private fun fetchDriverInCompanyByIds(_connection: androidx.sqlite.SQLiteConnection,
      driverInCompanyMap: androidx.collection.LongSparseArray<DriverInCompany2?>) {
    if (driverInCompanyMap.isEmpty()) {
      return
    }
    // Too many keys for a single query: fetch in chunks
    if (driverInCompanyMap.size() > 999) {
      // The chunking works as in fetchChangeLogStartTimesByDriverId. The false argument makes the
      // helper copy each chunk's results back into the full map, because these values are single
      // objects rather than shared lists.
      recursiveFetchLongSparseArray(driverInCompanyMap, false) { _tmpMap ->
        fetchDriverInCompanyByIds(_connection, _tmpMap)
        Unit
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`companyId`,`registrationDate`,`isExemptEnabled`,`isPersonalUseAuthorized`,`isYardMovesAuthorized`,`usaHosRuleId`,`canadaHosRuleId`,`eldUserName` FROM `DriverInCompany` WHERE `id` IN (")
    val _inputSize: Int = driverInCompanyMap.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: androidx.sqlite.SQLiteStatement = _connection.prepare(_sql)
    val _keyCount: Int = driverInCompanyMap.size()
    var _argIndex: Int = 1
    for (_index in 0 until _keyCount) {
      _stmt.bindLong(_argIndex, driverInCompanyMap.keyAt(_index))
      _argIndex++
    }
    try {
      val _columnIndexOfId: Int = getColumnIndex(_stmt, "id")
      if (_columnIndexOfId == -1) {
        return
      }
      // DriverInCompany has its own nested relation, so this method also uses the two-pass read.
      // The first pass gives every row an empty change-log list under its id.
      val _collectionChangeLogStartTimes: androidx.collection.LongSparseArray<MutableList<ChangeLogStartTime2>> =
          androidx.collection.LongSparseArray<MutableList<ChangeLogStartTime2>>()
      while (_stmt.step()) {
        val _tmpKey: Long = _stmt.getLong(0)
        if (_collectionChangeLogStartTimes.containsKey(_tmpKey) == false) {
          _collectionChangeLogStartTimes.put(_tmpKey, mutableListOf<ChangeLogStartTime2>())
        }
      }
      // reset rewinds the statement and keeps its bindings, so the second pass sees the same IN
      // list. The nested fetch in between runs on the same connection.
      _stmt.reset()
      fetchChangeLogStartTimesByDriverId(_connection, _collectionChangeLogStartTimes)
      // The second pass turns each row into a DriverInCompany2 and attaches the change-log list
      // that has just been filled.
      while (_stmt.step()) {
        val _key: Long = _stmt.getLong(_columnIndexOfId)
        if (driverInCompanyMap.containsKey(_key)) {
          val _item_1: DriverInCompany2
          val _tmpId: Long
          _tmpId = _stmt.getLong(0)
          val _tmpCompanyId: Long
          _tmpCompanyId = _stmt.getLong(1)
          val _tmpRegistrationDate: Long
          _tmpRegistrationDate = _stmt.getLong(2)
          val _tmpIsExemptEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(3).toInt()
          _tmpIsExemptEnabled = _tmp != 0
          val _tmpIsPersonalUseAuthorized: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(4).toInt()
          _tmpIsPersonalUseAuthorized = _tmp_1 != 0
          val _tmpIsYardMovesAuthorized: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(5).toInt()
          _tmpIsYardMovesAuthorized = _tmp_2 != 0
          // A NULL HOS rule id becomes null rather than 0.
          val _tmpUsaHosRuleId: Long?
          if (_stmt.isNull(6)) {
            _tmpUsaHosRuleId = null
          } else {
            _tmpUsaHosRuleId = _stmt.getLong(6)
          }
          val _tmpCanadaHosRuleId: Long?
          if (_stmt.isNull(7)) {
            _tmpCanadaHosRuleId = null
          } else {
            _tmpCanadaHosRuleId = _stmt.getLong(7)
          }
          val _tmpEldUserName: String
          _tmpEldUserName = _stmt.getText(8)
          val _tmpChangeLogStartTimesCollection: MutableList<ChangeLogStartTime2>
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(0)
          // The first pass gave every id a list, so this lookup fails only if the second pass
          // returns an id that the first pass did not see.
          _tmpChangeLogStartTimesCollection = _collectionChangeLogStartTimes.get(_tmpKey_1) ?:
              error("Required value was null.")
          _item_1 =
              DriverInCompany2(_tmpId,_tmpCompanyId,_tmpRegistrationDate,_tmpIsExemptEnabled,_tmpIsPersonalUseAuthorized,_tmpIsYardMovesAuthorized,_tmpUsaHosRuleId,_tmpCanadaHosRuleId,_tmpEldUserName,_tmpChangeLogStartTimesCollection)
          // Replaces the null placeholder for this key, which the caller then reads.
          driverInCompanyMap.put(_key, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * The helpers are static and receive the DAO explicitly as __converter__ whenever they need its
   * converters, adapters or relation loaders.
   */
  public companion object {
    /**
     * Returns an empty list because this DAO creates its RepositoryTypeConverter itself instead of
     * having one supplied from outside.
     */
    public fun getRequiredConverters(): List<kotlin.reflect.KClass<*>> = emptyList()

    /**
     * A single query with two parameters and no relations. It builds one ChangeLogStartTime2 for
     * each row.
     */
    private fun runSelectChangeLogStartTimes(
      sql: String,
      driverId: Long,
      companyId: Long,
      _connection: androidx.sqlite.SQLiteConnection
    ): List<ChangeLogStartTime2> {
      val _stmt: androidx.sqlite.SQLiteStatement = _connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, companyId)
        // With select *, the column positions depend on the table, so they are looked up by name.
        // A column that is missing throws rather than being read from the wrong position.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRequestDateTime: Int = getColumnIndexOrThrow(_stmt, "requestDateTime")
        val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
        val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
        val _columnIndexOfLogStartTime: Int = getColumnIndexOrThrow(_stmt, "logStartTime")
        val _columnIndexOfNearestLogStartDateTime: Int = getColumnIndexOrThrow(_stmt, "nearestLogStartDateTime")
        val _result: MutableList<ChangeLogStartTime2> = mutableListOf<ChangeLogStartTime2>()
        while (_stmt.step()) {
          val _item: ChangeLogStartTime2
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpRequestDateTime: Long
          _tmpRequestDateTime = _stmt.getLong(_columnIndexOfRequestDateTime)
          val _tmpDriverId: Long
          _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
          val _tmpCompanyId: Long
          _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
          val _tmpLogStartTime: Long
          _tmpLogStartTime = _stmt.getLong(_columnIndexOfLogStartTime)
          val _tmpNearestLogStartDateTime: Long
          _tmpNearestLogStartDateTime = _stmt.getLong(_columnIndexOfNearestLogStartDateTime)
          _item =
              ChangeLogStartTime2(_tmpId,_tmpRequestDateTime,_tmpDriverId,_tmpCompanyId,_tmpLogStartTime,_tmpNearestLogStartDateTime)
          _result.add(_item)
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Shared by findCompany, observeCompany and getCompanySingle. It reads the first row only and
     * returns null when there is none.
     */
    private fun runSelectCompanyById(
      sql: String,
      id: Long,
      __converter__: DriverCompanyDao_Impl,
      _connection: androidx.sqlite.SQLiteConnection
    ): Company2? {
      val _stmt: androidx.sqlite.SQLiteStatement = _connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfPhotoId: Int = getColumnIndexOrThrow(_stmt, "photoId")
        val _columnIndexOfTerminalTimeZoneId: Int = getColumnIndexOrThrow(_stmt, "terminalTimeZoneId")
        val _columnIndexOfUsdot: Int = getColumnIndexOrThrow(_stmt, "usdot")
        val _columnIndexOfSubscriptionStatus: Int = getColumnIndexOrThrow(_stmt, "subscriptionStatus")
        val _columnIndexOfUsaCycleRuleId: Int = getColumnIndexOrThrow(_stmt, "usaCycleRuleId")
        val _columnIndexOfCanadaCycleRuleId: Int = getColumnIndexOrThrow(_stmt, "canadaCycleRuleId")
        val _columnIndexOfOperatingInUsa: Int = getColumnIndexOrThrow(_stmt, "operatingInUsa")
        val _columnIndexOfOperatingInCanada: Int = getColumnIndexOrThrow(_stmt, "operatingInCanada")
        val _columnIndexOfCvor: Int = getColumnIndexOrThrow(_stmt, "cvor")
        val _columnIndexOfIsDemo: Int = getColumnIndexOrThrow(_stmt, "isDemo")
        val _columnIndexOfPrincipalBusinessAddressAddress: Int = getColumnIndexOrThrow(_stmt, "pr_adr_address")
        val _columnIndexOfPrincipalBusinessAddressCity: Int = getColumnIndexOrThrow(_stmt, "pr_adr_city")
        val _columnIndexOfPrincipalBusinessAddressStateId: Int = getColumnIndexOrThrow(_stmt, "pr_adr_stateId")
        val _columnIndexOfPrincipalBusinessAddressZipCode: Int = getColumnIndexOrThrow(_stmt, "pr_adr_zipCode")
        val _columnIndexOfHomeTerminalAddressAddress: Int = getColumnIndexOrThrow(_stmt, "ht_adr_address")
        val _columnIndexOfHomeTerminalAddressCity: Int = getColumnIndexOrThrow(_stmt, "ht_adr_city")
        val _columnIndexOfHomeTerminalAddressStateId: Int = getColumnIndexOrThrow(_stmt, "ht_adr_stateId")
        val _columnIndexOfHomeTerminalAddressZipCode: Int = getColumnIndexOrThrow(_stmt, "ht_adr_zipCode")
        val _result: Company2?
        if (_stmt.step()) {
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpPhotoId: Long?
          if (_stmt.isNull(_columnIndexOfPhotoId)) {
            _tmpPhotoId = null
          } else {
            _tmpPhotoId = _stmt.getLong(_columnIndexOfPhotoId)
          }
          val _tmpTerminalTimeZoneId: Long
          _tmpTerminalTimeZoneId = _stmt.getLong(_columnIndexOfTerminalTimeZoneId)
          val _tmpUsdot: String?
          if (_stmt.isNull(_columnIndexOfUsdot)) {
            _tmpUsdot = null
          } else {
            _tmpUsdot = _stmt.getText(_columnIndexOfUsdot)
          }
          val _tmpSubscriptionStatus: SubscriptionStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSubscriptionStatus)
          // Status text that does not parse to a value throws NullPointerException, and the whole
          // read fails.
          _tmpSubscriptionStatus = __converter__.converters.parseSubscriptionStatus(_tmp)!!
          val _tmpUsaCycleRuleId: Long?
          if (_stmt.isNull(_columnIndexOfUsaCycleRuleId)) {
            _tmpUsaCycleRuleId = null
          } else {
            _tmpUsaCycleRuleId = _stmt.getLong(_columnIndexOfUsaCycleRuleId)
          }
          val _tmpCanadaCycleRuleId: Long?
          if (_stmt.isNull(_columnIndexOfCanadaCycleRuleId)) {
            _tmpCanadaCycleRuleId = null
          } else {
            _tmpCanadaCycleRuleId = _stmt.getLong(_columnIndexOfCanadaCycleRuleId)
          }
          val _tmpOperatingInUsa: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfOperatingInUsa).toInt()
          _tmpOperatingInUsa = _tmp_1 != 0
          val _tmpOperatingInCanada: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfOperatingInCanada).toInt()
          _tmpOperatingInCanada = _tmp_2 != 0
          val _tmpCvor: String?
          if (_stmt.isNull(_columnIndexOfCvor)) {
            _tmpCvor = null
          } else {
            _tmpCvor = _stmt.getText(_columnIndexOfCvor)
          }
          val _tmpIsDemo: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsDemo).toInt()
          _tmpIsDemo = _tmp_3 != 0
          // All four principal address columns NULL is read as no address at all. An Address
          // written with every field null therefore reads back as null, not as an empty Address.
          val _tmpPrincipalBusinessAddress: Address?
          if (_stmt.isNull(_columnIndexOfPrincipalBusinessAddressAddress) && (_stmt.isNull(_columnIndexOfPrincipalBusinessAddressCity) && (_stmt.isNull(_columnIndexOfPrincipalBusinessAddressStateId) && _stmt.isNull(_columnIndexOfPrincipalBusinessAddressZipCode)))) {
            _tmpPrincipalBusinessAddress = null
          } else {
            val _tmpAddress: String?
            if (_stmt.isNull(_columnIndexOfPrincipalBusinessAddressAddress)) {
              _tmpAddress = null
            } else {
              _tmpAddress = _stmt.getText(_columnIndexOfPrincipalBusinessAddressAddress)
            }
            val _tmpCity: String?
            if (_stmt.isNull(_columnIndexOfPrincipalBusinessAddressCity)) {
              _tmpCity = null
            } else {
              _tmpCity = _stmt.getText(_columnIndexOfPrincipalBusinessAddressCity)
            }
            val _tmpStateId: Long?
            if (_stmt.isNull(_columnIndexOfPrincipalBusinessAddressStateId)) {
              _tmpStateId = null
            } else {
              _tmpStateId = _stmt.getLong(_columnIndexOfPrincipalBusinessAddressStateId)
            }
            val _tmpZipCode: String?
            if (_stmt.isNull(_columnIndexOfPrincipalBusinessAddressZipCode)) {
              _tmpZipCode = null
            } else {
              _tmpZipCode = _stmt.getText(_columnIndexOfPrincipalBusinessAddressZipCode)
            }
            _tmpPrincipalBusinessAddress = Address(_tmpAddress,_tmpCity,_tmpStateId,_tmpZipCode)
          }
          // The home terminal address follows the same all-NULL rule as the principal address:
          // four NULL ht_adr_ columns give a null address.
          val _tmpHomeTerminalAddress: Address?
          if (_stmt.isNull(_columnIndexOfHomeTerminalAddressAddress) && (_stmt.isNull(_columnIndexOfHomeTerminalAddressCity) && (_stmt.isNull(_columnIndexOfHomeTerminalAddressStateId) && _stmt.isNull(_columnIndexOfHomeTerminalAddressZipCode)))) {
            _tmpHomeTerminalAddress = null
          } else {
            val _tmpAddress_1: String?
            if (_stmt.isNull(_columnIndexOfHomeTerminalAddressAddress)) {
              _tmpAddress_1 = null
            } else {
              _tmpAddress_1 = _stmt.getText(_columnIndexOfHomeTerminalAddressAddress)
            }
            val _tmpCity_1: String?
            if (_stmt.isNull(_columnIndexOfHomeTerminalAddressCity)) {
              _tmpCity_1 = null
            } else {
              _tmpCity_1 = _stmt.getText(_columnIndexOfHomeTerminalAddressCity)
            }
            val _tmpStateId_1: Long?
            if (_stmt.isNull(_columnIndexOfHomeTerminalAddressStateId)) {
              _tmpStateId_1 = null
            } else {
              _tmpStateId_1 = _stmt.getLong(_columnIndexOfHomeTerminalAddressStateId)
            }
            val _tmpZipCode_1: String?
            if (_stmt.isNull(_columnIndexOfHomeTerminalAddressZipCode)) {
              _tmpZipCode_1 = null
            } else {
              _tmpZipCode_1 = _stmt.getText(_columnIndexOfHomeTerminalAddressZipCode)
            }
            _tmpHomeTerminalAddress =
                Address(_tmpAddress_1,_tmpCity_1,_tmpStateId_1,_tmpZipCode_1)
          }
          // The constructor takes its arguments in a different order from the columns: both
          // addresses come before cvor and isDemo. Reordering either one would put values in the
          // wrong fields.
          _result =
              Company2(_tmpId,_tmpName,_tmpPhone,_tmpEmail,_tmpPhotoId,_tmpTerminalTimeZoneId,_tmpUsdot,_tmpSubscriptionStatus,_tmpUsaCycleRuleId,_tmpCanadaCycleRuleId,_tmpOperatingInUsa,_tmpOperatingInCanada,_tmpPrincipalBusinessAddress,_tmpHomeTerminalAddress,_tmpCvor,_tmpIsDemo)
        } else {
          _result = null
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Returns the company's auto agents in the order SQLite returns them. A company with none
     * gives an empty list.
     */
    private fun runSelectAutoAgents(
      sql: String,
      companyId: Long,
      _connection: androidx.sqlite.SQLiteConnection
    ): List<CompanyAutoAgent> {
      val _stmt: androidx.sqlite.SQLiteStatement = _connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, companyId)
        val _columnIndexOfAutoAgentId: Int = getColumnIndexOrThrow(_stmt, "autoAgentId")
        val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
        val _result: MutableList<CompanyAutoAgent> = mutableListOf<CompanyAutoAgent>()
        while (_stmt.step()) {
          val _item: CompanyAutoAgent
          val _tmpAutoAgentId: String
          _tmpAutoAgentId = _stmt.getText(_columnIndexOfAutoAgentId)
          val _tmpCompanyId: Long
          _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
          _item = CompanyAutoAgent(_tmpAutoAgentId,_tmpCompanyId)
          _result.add(_item)
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Backs findDriver. The first pass over the statement records the id of every matching row.
     * The DriverInCompany rows with those ids, and their change logs, are loaded next. A second
     * pass then builds the result from the first row.
     */
    private fun runSelectDriverInfoById(
      sql: String,
      id: Long,
      __converter__: DriverCompanyDao_Impl,
      _connection: androidx.sqlite.SQLiteConnection
    ): DriverInCompanyWithInfo? {
      val _stmt: androidx.sqlite.SQLiteStatement = _connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfPhotoId: Int = getColumnIndexOrThrow(_stmt, "photoId")
        val _columnIndexOfLicensingStateId: Int = getColumnIndexOrThrow(_stmt, "licensingStateId")
        val _columnIndexOfLicenseNumber: Int = getColumnIndexOrThrow(_stmt, "licenseNumber")
        val _columnIndexOfMeasurementSystem: Int = getColumnIndexOrThrow(_stmt, "measurementSystem")
        val _columnIndexOfOperatingZone: Int = getColumnIndexOrThrow(_stmt, "operatingZone")
        val _columnIndexOfTermsAndConditionsAcceptedVersion: Int = getColumnIndexOrThrow(_stmt,
            "termsAndConditionsAcceptedVersion")
        val _columnIndexOfPrivacyPolicyAcceptedVersion: Int = getColumnIndexOrThrow(_stmt,
            "privacyPolicyAcceptedVersion")
        val _columnIndexOfIsDemo: Int = getColumnIndexOrThrow(_stmt, "isDemo")
        // The map is keyed by DriverInfo id. Each key starts with a null value, which
        // fetchDriverInCompanyByIds replaces when it finds a matching row.
        val _collectionDriverInCompany: androidx.collection.LongSparseArray<DriverInCompany2?> =
            androidx.collection.LongSparseArray<DriverInCompany2?>()
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          _collectionDriverInCompany.put(_tmpKey, null)
        }
        // reset keeps the bound id, so the second step returns the same row again.
        _stmt.reset()
        // Looks up the DriverInCompany whose own id equals the driver's id, and loads the
        // change-log start times for it as well.
        __converter__.fetchDriverInCompanyByIds(_connection, _collectionDriverInCompany)
        val _result: DriverInCompanyWithInfo?
        if (_stmt.step()) {
          val _tmpInfo: DriverInfo
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpFirstName: String?
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          }
          val _tmpLastName: String?
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          }
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpPhotoId: Long?
          if (_stmt.isNull(_columnIndexOfPhotoId)) {
            _tmpPhotoId = null
          } else {
            _tmpPhotoId = _stmt.getLong(_columnIndexOfPhotoId)
          }
          val _tmpLicensingStateId: Long
          _tmpLicensingStateId = _stmt.getLong(_columnIndexOfLicensingStateId)
          val _tmpLicenseNumber: String
          _tmpLicenseNumber = _stmt.getText(_columnIndexOfLicenseNumber)
          val _tmpMeasurementSystem: MeasurementSystem
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfMeasurementSystem)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfMeasurementSystem)
          }
          // A NULL column, or text that parses to null, throws IllegalStateException and fails the
          // read.
          _tmpMeasurementSystem = __converter__.converters.parseMeasurementSystem(_tmp) ?: run {
            throw IllegalStateException("Expected NON-NULL 'com.galdanor.eld.repository.MeasurementSystem', but it was NULL.")
          }
          val _tmpOperatingZone: OperatingZone
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfOperatingZone)
          // Operating zone text that does not parse throws NullPointerException through the !!.
          _tmpOperatingZone = __converter__.converters.parseOperatingZone(_tmp_1)!!
          val _tmpTermsAndConditionsAcceptedVersion: Int
          // The stored Long is narrowed to Int. This reverses the widening done in the DriverInfo
          // adapters.
          _tmpTermsAndConditionsAcceptedVersion =
              _stmt.getLong(_columnIndexOfTermsAndConditionsAcceptedVersion).toInt()
          val _tmpPrivacyPolicyAcceptedVersion: Int
          _tmpPrivacyPolicyAcceptedVersion =
              _stmt.getLong(_columnIndexOfPrivacyPolicyAcceptedVersion).toInt()
          val _tmpIsDemo: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsDemo).toInt()
          _tmpIsDemo = _tmp_2 != 0
          _tmpInfo =
              DriverInfo(_tmpId,_tmpFirstName,_tmpLastName,_tmpEmail,_tmpPhone,_tmpPhotoId,_tmpLicensingStateId,_tmpLicenseNumber,_tmpMeasurementSystem,_tmpOperatingZone,_tmpTermsAndConditionsAcceptedVersion,_tmpPrivacyPolicyAcceptedVersion,_tmpIsDemo)
          val _tmpDriverInCompany: DriverInCompany2?
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          // Null when no DriverInCompany row has the driver's id.
          _tmpDriverInCompany = _collectionDriverInCompany.get(_tmpKey_1)
          // DriverInCompanyWithInfo is built with no arguments, and its two properties are then
          // set through apply.
          _result =
              DriverInCompanyWithInfo().apply { info = _tmpInfo
              driverInCompany = _tmpDriverInCompany}
        } else {
          _result = null
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Runs the same query logic as findCompany. Invalidation of the Company table makes createFlow
     * call it again.
     */
    private fun runSelectCompanyByIdFlow(
      sql: String,
      id: Long,
      __converter__: DriverCompanyDao_Impl,
      _connection: androidx.sqlite.SQLiteConnection
    ): Company2? = runSelectCompanyById(sql, id, __converter__, _connection)

    /**
     * Runs the same query logic as findCompany. A null result makes the Maybe complete with no
     * value.
     */
    private fun runSelectCompanyByIdForSingle(
      sql: String,
      id: Long,
      __converter__: DriverCompanyDao_Impl,
      _connection: androidx.sqlite.SQLiteConnection
    ): Company2? = runSelectCompanyById(sql, id, __converter__, _connection)

    /**
     * Binds the email to parameter 1 and the id to be kept to parameter 2, matching the two
     * placeholders in that order.
     */
    private fun runDeleteDriverByEmailExceptId(
      sql: String,
      email: String,
      driverId: Long,
      _connection: androidx.sqlite.SQLiteConnection
    ) {
      val _stmt: androidx.sqlite.SQLiteStatement = _connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, email)
        _argIndex = 2
        _stmt.bindLong(_argIndex, driverId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

    /**
     * Takes no parameters. It runs one step of the DELETE and releases the statement in finally.
     */
    private fun runDeleteDemoCompanies(sql: String, _connection: androidx.sqlite.SQLiteConnection) {
      val _stmt: androidx.sqlite.SQLiteStatement = _connection.prepare(sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

    /**
     * Uses the two-pass read at one level only: the change-log lists for all matching ids are
     * filled first, and then the first row becomes the result.
     */
    private fun runSelectDriverInCompanyByEldUserName(
      sql: String,
      username: String,
      __converter__: DriverCompanyDao_Impl,
      _connection: androidx.sqlite.SQLiteConnection
    ): DriverInCompany2? {
      val _stmt: androidx.sqlite.SQLiteStatement = _connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, username)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
        val _columnIndexOfRegistrationDate: Int = getColumnIndexOrThrow(_stmt, "registrationDate")
        val _columnIndexOfIsExemptEnabled: Int = getColumnIndexOrThrow(_stmt, "isExemptEnabled")
        val _columnIndexOfIsPersonalUseAuthorized: Int = getColumnIndexOrThrow(_stmt, "isPersonalUseAuthorized")
        val _columnIndexOfIsYardMovesAuthorized: Int = getColumnIndexOrThrow(_stmt, "isYardMovesAuthorized")
        val _columnIndexOfUsaHosRuleId: Int = getColumnIndexOrThrow(_stmt, "usaHosRuleId")
        val _columnIndexOfCanadaHosRuleId: Int = getColumnIndexOrThrow(_stmt, "canadaHosRuleId")
        val _columnIndexOfEldUserName: Int = getColumnIndexOrThrow(_stmt, "eldUserName")
        val _collectionChangeLogStartTimes: androidx.collection.LongSparseArray<MutableList<ChangeLogStartTime2>> =
            androidx.collection.LongSparseArray<MutableList<ChangeLogStartTime2>>()
        // The first pass gives each distinct id an empty list. An id that appears more than once
        // keeps its first list.
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          if (_collectionChangeLogStartTimes.containsKey(_tmpKey) == false) {
            _collectionChangeLogStartTimes.put(_tmpKey, mutableListOf<ChangeLogStartTime2>())
          }
        }
        _stmt.reset()
        // Fills each list with the change-log rows whose driverId equals that DriverInCompany id.
        __converter__.fetchChangeLogStartTimesByDriverId(_connection, _collectionChangeLogStartTimes)
        val _result: DriverInCompany2?
        if (_stmt.step()) {
          val _tmpChangeLogStartTimesCollection: MutableList<ChangeLogStartTime2>
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCompanyId: Long
          _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
          val _tmpRegistrationDate: Long
          _tmpRegistrationDate = _stmt.getLong(_columnIndexOfRegistrationDate)
          val _tmpIsExemptEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsExemptEnabled).toInt()
          _tmpIsExemptEnabled = _tmp != 0
          val _tmpIsPersonalUseAuthorized: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsPersonalUseAuthorized).toInt()
          _tmpIsPersonalUseAuthorized = _tmp_1 != 0
          val _tmpIsYardMovesAuthorized: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsYardMovesAuthorized).toInt()
          _tmpIsYardMovesAuthorized = _tmp_2 != 0
          val _tmpUsaHosRuleId: Long?
          if (_stmt.isNull(_columnIndexOfUsaHosRuleId)) {
            _tmpUsaHosRuleId = null
          } else {
            _tmpUsaHosRuleId = _stmt.getLong(_columnIndexOfUsaHosRuleId)
          }
          val _tmpCanadaHosRuleId: Long?
          if (_stmt.isNull(_columnIndexOfCanadaHosRuleId)) {
            _tmpCanadaHosRuleId = null
          } else {
            _tmpCanadaHosRuleId = _stmt.getLong(_columnIndexOfCanadaHosRuleId)
          }
          val _tmpEldUserName: String
          _tmpEldUserName = _stmt.getText(_columnIndexOfEldUserName)
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          // Every id from the first pass has a list, so this fails only if the second pass sees an
          // id the first pass did not.
          _tmpChangeLogStartTimesCollection = _collectionChangeLogStartTimes.get(_tmpKey_1) ?:
              error("Required value was null.")
          _result =
              DriverInCompany2(_tmpId,_tmpCompanyId,_tmpRegistrationDate,_tmpIsExemptEnabled,_tmpIsPersonalUseAuthorized,_tmpIsYardMovesAuthorized,_tmpUsaHosRuleId,_tmpCanadaHosRuleId,_tmpEldUserName,_tmpChangeLogStartTimesCollection)
        } else {
          _result = null
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Uses the same two-pass read as runSelectDriverInfoById, but matches on email. The collation
     * in the SQL decides which rows match.
     */
    private fun runSelectDriverInfoByEmail(
      sql: String,
      email: String,
      __converter__: DriverCompanyDao_Impl,
      _connection: androidx.sqlite.SQLiteConnection
    ): DriverInCompanyWithInfo? {
      val _stmt: androidx.sqlite.SQLiteStatement = _connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, email)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfPhotoId: Int = getColumnIndexOrThrow(_stmt, "photoId")
        val _columnIndexOfLicensingStateId: Int = getColumnIndexOrThrow(_stmt, "licensingStateId")
        val _columnIndexOfLicenseNumber: Int = getColumnIndexOrThrow(_stmt, "licenseNumber")
        val _columnIndexOfMeasurementSystem: Int = getColumnIndexOrThrow(_stmt, "measurementSystem")
        val _columnIndexOfOperatingZone: Int = getColumnIndexOrThrow(_stmt, "operatingZone")
        val _columnIndexOfTermsAndConditionsAcceptedVersion: Int = getColumnIndexOrThrow(_stmt,
            "termsAndConditionsAcceptedVersion")
        val _columnIndexOfPrivacyPolicyAcceptedVersion: Int = getColumnIndexOrThrow(_stmt,
            "privacyPolicyAcceptedVersion")
        val _columnIndexOfIsDemo: Int = getColumnIndexOrThrow(_stmt, "isDemo")
        val _collectionDriverInCompany: androidx.collection.LongSparseArray<DriverInCompany2?> =
            androidx.collection.LongSparseArray<DriverInCompany2?>()
        // The case-insensitive match can return several rows. Relations are loaded for every one
        // of them, even though only one is returned.
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          _collectionDriverInCompany.put(_tmpKey, null)
        }
        _stmt.reset()
        __converter__.fetchDriverInCompanyByIds(_connection, _collectionDriverInCompany)
        // Only the first row is returned. Without an ORDER BY, which of several matching drivers
        // comes first is up to SQLite.
        val _result: DriverInCompanyWithInfo?
        if (_stmt.step()) {
          val _tmpInfo: DriverInfo
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpFirstName: String?
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          }
          val _tmpLastName: String?
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          }
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpPhotoId: Long?
          if (_stmt.isNull(_columnIndexOfPhotoId)) {
            _tmpPhotoId = null
          } else {
            _tmpPhotoId = _stmt.getLong(_columnIndexOfPhotoId)
          }
          val _tmpLicensingStateId: Long
          _tmpLicensingStateId = _stmt.getLong(_columnIndexOfLicensingStateId)
          val _tmpLicenseNumber: String
          _tmpLicenseNumber = _stmt.getText(_columnIndexOfLicenseNumber)
          val _tmpMeasurementSystem: MeasurementSystem
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfMeasurementSystem)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfMeasurementSystem)
          }
          _tmpMeasurementSystem = __converter__.converters.parseMeasurementSystem(_tmp) ?: run {
            throw IllegalStateException("Expected NON-NULL 'com.galdanor.eld.repository.MeasurementSystem', but it was NULL.")
          }
          val _tmpOperatingZone: OperatingZone
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfOperatingZone)
          _tmpOperatingZone = __converter__.converters.parseOperatingZone(_tmp_1)!!
          val _tmpTermsAndConditionsAcceptedVersion: Int
          _tmpTermsAndConditionsAcceptedVersion =
              _stmt.getLong(_columnIndexOfTermsAndConditionsAcceptedVersion).toInt()
          val _tmpPrivacyPolicyAcceptedVersion: Int
          _tmpPrivacyPolicyAcceptedVersion =
              _stmt.getLong(_columnIndexOfPrivacyPolicyAcceptedVersion).toInt()
          val _tmpIsDemo: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsDemo).toInt()
          _tmpIsDemo = _tmp_2 != 0
          _tmpInfo =
              DriverInfo(_tmpId,_tmpFirstName,_tmpLastName,_tmpEmail,_tmpPhone,_tmpPhotoId,_tmpLicensingStateId,_tmpLicenseNumber,_tmpMeasurementSystem,_tmpOperatingZone,_tmpTermsAndConditionsAcceptedVersion,_tmpPrivacyPolicyAcceptedVersion,_tmpIsDemo)
          val _tmpDriverInCompany: DriverInCompany2?
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          _tmpDriverInCompany = _collectionDriverInCompany.get(_tmpKey_1)
          _result =
              DriverInCompanyWithInfo().apply { info = _tmpInfo
              driverInCompany = _tmpDriverInCompany}
        } else {
          _result = null
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Backs getDriverSingle. Its steps match runSelectDriverInfoById, and a null return makes the
     * Maybe complete with no value.
     */
    private fun runSelectDriverInfoByIdForSingle(
      sql: String,
      driverId: Long,
      __converter__: DriverCompanyDao_Impl,
      _connection: androidx.sqlite.SQLiteConnection
    ): DriverInCompanyWithInfo? {
      val _stmt: androidx.sqlite.SQLiteStatement = _connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, driverId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfPhotoId: Int = getColumnIndexOrThrow(_stmt, "photoId")
        val _columnIndexOfLicensingStateId: Int = getColumnIndexOrThrow(_stmt, "licensingStateId")
        val _columnIndexOfLicenseNumber: Int = getColumnIndexOrThrow(_stmt, "licenseNumber")
        val _columnIndexOfMeasurementSystem: Int = getColumnIndexOrThrow(_stmt, "measurementSystem")
        val _columnIndexOfOperatingZone: Int = getColumnIndexOrThrow(_stmt, "operatingZone")
        val _columnIndexOfTermsAndConditionsAcceptedVersion: Int = getColumnIndexOrThrow(_stmt,
            "termsAndConditionsAcceptedVersion")
        val _columnIndexOfPrivacyPolicyAcceptedVersion: Int = getColumnIndexOrThrow(_stmt,
            "privacyPolicyAcceptedVersion")
        val _columnIndexOfIsDemo: Int = getColumnIndexOrThrow(_stmt, "isDemo")
        val _collectionDriverInCompany: androidx.collection.LongSparseArray<DriverInCompany2?> =
            androidx.collection.LongSparseArray<DriverInCompany2?>()
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          _collectionDriverInCompany.put(_tmpKey, null)
        }
        _stmt.reset()
        __converter__.fetchDriverInCompanyByIds(_connection, _collectionDriverInCompany)
        val _result: DriverInCompanyWithInfo?
        if (_stmt.step()) {
          val _tmpInfo: DriverInfo
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpFirstName: String?
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          }
          val _tmpLastName: String?
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          }
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpPhotoId: Long?
          if (_stmt.isNull(_columnIndexOfPhotoId)) {
            _tmpPhotoId = null
          } else {
            _tmpPhotoId = _stmt.getLong(_columnIndexOfPhotoId)
          }
          val _tmpLicensingStateId: Long
          _tmpLicensingStateId = _stmt.getLong(_columnIndexOfLicensingStateId)
          val _tmpLicenseNumber: String
          _tmpLicenseNumber = _stmt.getText(_columnIndexOfLicenseNumber)
          val _tmpMeasurementSystem: MeasurementSystem
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfMeasurementSystem)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfMeasurementSystem)
          }
          _tmpMeasurementSystem = __converter__.converters.parseMeasurementSystem(_tmp) ?: run {
            throw IllegalStateException("Expected NON-NULL 'com.galdanor.eld.repository.MeasurementSystem', but it was NULL.")
          }
          val _tmpOperatingZone: OperatingZone
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfOperatingZone)
          _tmpOperatingZone = __converter__.converters.parseOperatingZone(_tmp_1)!!
          val _tmpTermsAndConditionsAcceptedVersion: Int
          _tmpTermsAndConditionsAcceptedVersion =
              _stmt.getLong(_columnIndexOfTermsAndConditionsAcceptedVersion).toInt()
          val _tmpPrivacyPolicyAcceptedVersion: Int
          _tmpPrivacyPolicyAcceptedVersion =
              _stmt.getLong(_columnIndexOfPrivacyPolicyAcceptedVersion).toInt()
          val _tmpIsDemo: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsDemo).toInt()
          _tmpIsDemo = _tmp_2 != 0
          _tmpInfo =
              DriverInfo(_tmpId,_tmpFirstName,_tmpLastName,_tmpEmail,_tmpPhone,_tmpPhotoId,_tmpLicensingStateId,_tmpLicenseNumber,_tmpMeasurementSystem,_tmpOperatingZone,_tmpTermsAndConditionsAcceptedVersion,_tmpPrivacyPolicyAcceptedVersion,_tmpIsDemo)
          val _tmpDriverInCompany: DriverInCompany2?
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          _tmpDriverInCompany = _collectionDriverInCompany.get(_tmpKey_1)
          _result =
              DriverInCompanyWithInfo().apply { info = _tmpInfo
              driverInCompany = _tmpDriverInCompany}
        } else {
          _result = null
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Backs the findDriverById Observable, which calls it again each time one of its three watched
     * tables changes.
     */
    private fun runSelectDriverWithCompany(
      sql: String,
      id: Long,
      __converter__: DriverCompanyDao_Impl,
      _connection: androidx.sqlite.SQLiteConnection
    ): DriverInCompanyWithInfo? {
      val _stmt: androidx.sqlite.SQLiteStatement = _connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfPhotoId: Int = getColumnIndexOrThrow(_stmt, "photoId")
        val _columnIndexOfLicensingStateId: Int = getColumnIndexOrThrow(_stmt, "licensingStateId")
        val _columnIndexOfLicenseNumber: Int = getColumnIndexOrThrow(_stmt, "licenseNumber")
        val _columnIndexOfMeasurementSystem: Int = getColumnIndexOrThrow(_stmt, "measurementSystem")
        val _columnIndexOfOperatingZone: Int = getColumnIndexOrThrow(_stmt, "operatingZone")
        val _columnIndexOfTermsAndConditionsAcceptedVersion: Int = getColumnIndexOrThrow(_stmt,
            "termsAndConditionsAcceptedVersion")
        val _columnIndexOfPrivacyPolicyAcceptedVersion: Int = getColumnIndexOrThrow(_stmt,
            "privacyPolicyAcceptedVersion")
        val _columnIndexOfIsDemo: Int = getColumnIndexOrThrow(_stmt, "isDemo")
        val _collectionDriverInCompany: androidx.collection.LongSparseArray<DriverInCompany2?> =
            androidx.collection.LongSparseArray<DriverInCompany2?>()
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          _collectionDriverInCompany.put(_tmpKey, null)
        }
        _stmt.reset()
        __converter__.fetchDriverInCompanyByIds(_connection, _collectionDriverInCompany)
        val _result: DriverInCompanyWithInfo?
        if (_stmt.step()) {
          val _tmpInfo: DriverInfo
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpFirstName: String?
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          }
          val _tmpLastName: String?
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          }
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpPhotoId: Long?
          if (_stmt.isNull(_columnIndexOfPhotoId)) {
            _tmpPhotoId = null
          } else {
            _tmpPhotoId = _stmt.getLong(_columnIndexOfPhotoId)
          }
          val _tmpLicensingStateId: Long
          _tmpLicensingStateId = _stmt.getLong(_columnIndexOfLicensingStateId)
          val _tmpLicenseNumber: String
          _tmpLicenseNumber = _stmt.getText(_columnIndexOfLicenseNumber)
          val _tmpMeasurementSystem: MeasurementSystem
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfMeasurementSystem)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfMeasurementSystem)
          }
          _tmpMeasurementSystem = __converter__.converters.parseMeasurementSystem(_tmp) ?: run {
            throw IllegalStateException("Expected NON-NULL 'com.galdanor.eld.repository.MeasurementSystem', but it was NULL.")
          }
          val _tmpOperatingZone: OperatingZone
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfOperatingZone)
          _tmpOperatingZone = __converter__.converters.parseOperatingZone(_tmp_1)!!
          val _tmpTermsAndConditionsAcceptedVersion: Int
          _tmpTermsAndConditionsAcceptedVersion =
              _stmt.getLong(_columnIndexOfTermsAndConditionsAcceptedVersion).toInt()
          val _tmpPrivacyPolicyAcceptedVersion: Int
          _tmpPrivacyPolicyAcceptedVersion =
              _stmt.getLong(_columnIndexOfPrivacyPolicyAcceptedVersion).toInt()
          val _tmpIsDemo: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsDemo).toInt()
          _tmpIsDemo = _tmp_2 != 0
          _tmpInfo =
              DriverInfo(_tmpId,_tmpFirstName,_tmpLastName,_tmpEmail,_tmpPhone,_tmpPhotoId,_tmpLicensingStateId,_tmpLicenseNumber,_tmpMeasurementSystem,_tmpOperatingZone,_tmpTermsAndConditionsAcceptedVersion,_tmpPrivacyPolicyAcceptedVersion,_tmpIsDemo)
          val _tmpDriverInCompany: DriverInCompany2?
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          _tmpDriverInCompany = _collectionDriverInCompany.get(_tmpKey_1)
          _result =
              DriverInCompanyWithInfo().apply { info = _tmpInfo
              driverInCompany = _tmpDriverInCompany}
        } else {
          _result = null
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Collects every driver id, runs one batched relation load, and then builds one result for
     * each row. This uses a fixed number of queries instead of one query per driver.
     */
    private fun runSelectAllDriverInfos(
      sql: String,
      __converter__: DriverCompanyDao_Impl,
      _connection: androidx.sqlite.SQLiteConnection
    ): List<DriverInCompanyWithInfo> {
      val _stmt: androidx.sqlite.SQLiteStatement = _connection.prepare(sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfPhotoId: Int = getColumnIndexOrThrow(_stmt, "photoId")
        val _columnIndexOfLicensingStateId: Int = getColumnIndexOrThrow(_stmt, "licensingStateId")
        val _columnIndexOfLicenseNumber: Int = getColumnIndexOrThrow(_stmt, "licenseNumber")
        val _columnIndexOfMeasurementSystem: Int = getColumnIndexOrThrow(_stmt, "measurementSystem")
        val _columnIndexOfOperatingZone: Int = getColumnIndexOrThrow(_stmt, "operatingZone")
        val _columnIndexOfTermsAndConditionsAcceptedVersion: Int = getColumnIndexOrThrow(_stmt,
            "termsAndConditionsAcceptedVersion")
        val _columnIndexOfPrivacyPolicyAcceptedVersion: Int = getColumnIndexOrThrow(_stmt,
            "privacyPolicyAcceptedVersion")
        val _columnIndexOfIsDemo: Int = getColumnIndexOrThrow(_stmt, "isDemo")
        val _collectionDriverInCompany: androidx.collection.LongSparseArray<DriverInCompany2?> =
            androidx.collection.LongSparseArray<DriverInCompany2?>()
        // Duplicate keys simply overwrite the null placeholder, so each id is fetched only once.
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          _collectionDriverInCompany.put(_tmpKey, null)
        }
        _stmt.reset()
        __converter__.fetchDriverInCompanyByIds(_connection, _collectionDriverInCompany)
        val _result: MutableList<DriverInCompanyWithInfo> = mutableListOf<DriverInCompanyWithInfo>()
        // The list keeps the order of the second pass. Drivers with no DriverInCompany row still
        // appear, with a null driverInCompany.
        while (_stmt.step()) {
          val _item: DriverInCompanyWithInfo
          val _tmpInfo: DriverInfo
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpFirstName: String?
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          }
          val _tmpLastName: String?
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          }
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpPhotoId: Long?
          if (_stmt.isNull(_columnIndexOfPhotoId)) {
            _tmpPhotoId = null
          } else {
            _tmpPhotoId = _stmt.getLong(_columnIndexOfPhotoId)
          }
          val _tmpLicensingStateId: Long
          _tmpLicensingStateId = _stmt.getLong(_columnIndexOfLicensingStateId)
          val _tmpLicenseNumber: String
          _tmpLicenseNumber = _stmt.getText(_columnIndexOfLicenseNumber)
          val _tmpMeasurementSystem: MeasurementSystem
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfMeasurementSystem)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfMeasurementSystem)
          }
          _tmpMeasurementSystem = __converter__.converters.parseMeasurementSystem(_tmp) ?: run {
            throw IllegalStateException("Expected NON-NULL 'com.galdanor.eld.repository.MeasurementSystem', but it was NULL.")
          }
          val _tmpOperatingZone: OperatingZone
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfOperatingZone)
          _tmpOperatingZone = __converter__.converters.parseOperatingZone(_tmp_1)!!
          val _tmpTermsAndConditionsAcceptedVersion: Int
          _tmpTermsAndConditionsAcceptedVersion =
              _stmt.getLong(_columnIndexOfTermsAndConditionsAcceptedVersion).toInt()
          val _tmpPrivacyPolicyAcceptedVersion: Int
          _tmpPrivacyPolicyAcceptedVersion =
              _stmt.getLong(_columnIndexOfPrivacyPolicyAcceptedVersion).toInt()
          val _tmpIsDemo: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsDemo).toInt()
          _tmpIsDemo = _tmp_2 != 0
          _tmpInfo =
              DriverInfo(_tmpId,_tmpFirstName,_tmpLastName,_tmpEmail,_tmpPhone,_tmpPhotoId,_tmpLicensingStateId,_tmpLicenseNumber,_tmpMeasurementSystem,_tmpOperatingZone,_tmpTermsAndConditionsAcceptedVersion,_tmpPrivacyPolicyAcceptedVersion,_tmpIsDemo)
          val _tmpDriverInCompany: DriverInCompany2?
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          _tmpDriverInCompany = _collectionDriverInCompany.get(_tmpKey_1)
          _item =
              DriverInCompanyWithInfo().apply { info = _tmpInfo
              driverInCompany = _tmpDriverInCompany}
          _result.add(_item)
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Deletes at most the one row with this id. If no row has it, the step changes nothing.
     */
    private fun runDeleteDriverInfoById(
      sql: String,
      id: Long,
      _connection: androidx.sqlite.SQLiteConnection
    ) {
      val _stmt: androidx.sqlite.SQLiteStatement = _connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

    /**
     * Parameter 1 is the new email and parameter 2 is the id, in the order the placeholders appear
     * in the SQL.
     */
    private fun runUpdateDriverEmail(
      sql: String,
      email: String,
      id: Long,
      _connection: androidx.sqlite.SQLiteConnection
    ) {
      val _stmt: androidx.sqlite.SQLiteStatement = _connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, email)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

    /**
     * A null photoId is bound as NULL, which clears the column instead of skipping the update.
     */
    private fun runUpdateDriverPhotoId(
      sql: String,
      photoId: Long?,
      driverId: Long,
      _connection: androidx.sqlite.SQLiteConnection
    ) {
      val _stmt: androidx.sqlite.SQLiteStatement = _connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        if (photoId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, photoId)
        }
        _argIndex = 2
        _stmt.bindLong(_argIndex, driverId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

    /**
     * Takes no parameters. The single step runs the DELETE, and finally releases the statement.
     */
    private fun runDeleteDemoDrivers(sql: String, _connection: androidx.sqlite.SQLiteConnection) {
      val _stmt: androidx.sqlite.SQLiteStatement = _connection.prepare(sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

    /**
     * handleMultiple runs the delete statement once for each element, all inside the caller's
     * transaction.
     */
    private fun runDeleteChangeLogStartTimes(
      __converter__: DriverCompanyDao_Impl,
      startTimes: Collection<ChangeLogStartTime2>,
      _connection: androidx.sqlite.SQLiteConnection
    ) {
      __converter__.changeLogDeletionAdapter.handleMultiple(_connection, startTimes)
    }

    /**
     * A single insert. A conflicting id makes the adapter throw.
     */
    private fun runInsertCompany(
      __converter__: DriverCompanyDao_Impl,
      company: Company2,
      _connection: androidx.sqlite.SQLiteConnection
    ) {
      __converter__.companyInsertionAdapter.insert(_connection, company)
    }

    private fun runInsertDriverInfo(
      __converter__: DriverCompanyDao_Impl,
      driverInfo: DriverInfo,
      _connection: androidx.sqlite.SQLiteConnection
    ) {
      __converter__.driverInfoInsertionAdapter.insert(_connection, driverInfo)
    }

    private fun runInsertDriverInCompany(
      __converter__: DriverCompanyDao_Impl,
      driverInCompany: DriverInCompanyEntity,
      _connection: androidx.sqlite.SQLiteConnection
    ) {
      __converter__.driverInCompanyInsertionAdapter.insert(_connection, driverInCompany)
    }

    /**
     * Returns the number of rows changed as reported by the adapter: 0 or 1 for a single id.
     */
    private fun runUpdateDriverInfo(
      __converter__: DriverCompanyDao_Impl,
      driverInfo: DriverInfo,
      _connection: androidx.sqlite.SQLiteConnection
    ): Int = __converter__.driverInfoUpdateAdapter.handle(_connection, driverInfo)

    private fun runUpdateDriverInCompany(
      __converter__: DriverCompanyDao_Impl,
      driverInCompany: DriverInCompanyEntity,
      _connection: androidx.sqlite.SQLiteConnection
    ): Int = __converter__.driverInCompanyUpdateAdapter.handle(_connection, driverInCompany)

    private fun runUpdateCompany(
      __converter__: DriverCompanyDao_Impl,
      company: Company2,
      _connection: androidx.sqlite.SQLiteConnection
    ): Int = __converter__.companyUpdateAdapter.handle(_connection, company)

    /**
     * Binds the company id to the only placeholder and deletes every matching row in one step.
     */
    private fun runDeleteAutoAgentsForCompany(
      sql: String,
      companyId: Long,
      _connection: androidx.sqlite.SQLiteConnection
    ) {
      val _stmt: androidx.sqlite.SQLiteStatement = _connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, companyId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

    /**
     * The adapter inserts each element in turn. An exception stops the loop, and the surrounding
     * transaction is rolled back.
     */
    private fun runInsertChangeLogStartTimes(
      __converter__: DriverCompanyDao_Impl,
      startTimes: List<ChangeLogStartTime2>,
      _connection: androidx.sqlite.SQLiteConnection
    ) {
      __converter__.changeLogInsertionAdapter.insert(_connection, startTimes)
    }

    /**
     * Inserts each auto agent in list order on the connection supplied by insertAutoAgents.
     */
    private fun runInsertAutoAgents(
      __converter__: DriverCompanyDao_Impl,
      list: List<CompanyAutoAgent>,
      _connection: androidx.sqlite.SQLiteConnection
    ) {
      __converter__.autoAgentInsertionAdapter.insert(_connection, list)
    }
  }
}
