/*
 * Reads and writes fuel receipts and fuel vendor history through the Room database given at
 * construction. Queries prepare a SQL statement on the connection Room hands over, bind arguments
 * by 1-based position, resolve column indexes by name once, and then map each row field by field
 * into FuelReceipt or FuelVendorHistory. Writes either bind an entity through one of four adapters
 * built in init or run a plain delete. Methods returning Rx types do nothing until subscribed,
 * while the others run at once through performBlocking. Every write passes inTransaction = true,
 * and the two Observable queries re-run whenever the FuelReceipt table changes.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import kotlin.reflect.KClass
import ifta.model.FuelReceipt
import ifta.model.FuelVendorHistory

/**
 * Each prepared statement is opened and closed inside one lambda, so no statement outlives the
 * call that created it.
 */
class FuelReceiptDaoImpl(private val __db: RoomDatabase) : FuelReceiptDao() {
    /**
     * INSERT OR REPLACE adapter for FuelReceipt, used only by updateDocument.
     */
    private val __replacementAdapterOfFuelReceipt: EntityInsertAdapter<FuelReceipt>

    /**
     * INSERT OR ABORT adapter for FuelReceipt, used only by insertReceipts.
     */
    private val __insertionAdapterOfFuelReceipt: EntityInsertAdapter<FuelReceipt>

    /**
     * INSERT OR REPLACE adapter for FuelVendorHistory, used only by insertFuelVendorHistory.
     */
    private val __insertionAdapterOfFuelVendorHistory: EntityInsertAdapter<FuelVendorHistory>

    /**
     * UPDATE OR ABORT adapter keyed on id, used only by saveDocument.
     */
    private val __updateAdapterOfFuelReceipt: EntityDeleteOrUpdateAdapter<FuelReceipt>

    /**
     * Builds each adapter once per DAO instance, and every later write reuses that adapter object
     * instead of creating one per call.
     */
    init {
        this.__replacementAdapterOfFuelReceipt = FuelReceiptReplaceAdapter()
        this.__insertionAdapterOfFuelReceipt = FuelReceiptInsertAdapter()
        this.__insertionAdapterOfFuelVendorHistory = FuelVendorHistoryInsertAdapter()
        this.__updateAdapterOfFuelReceipt = FuelReceiptUpdateAdapter()
    }

    /**
     * Deletes the row with the given id when the Completable is subscribed. If no row has that id,
     * the delete affects nothing and the Completable still completes.
     */
    override fun deleteDocuments(id: Long): Completable {
        // The arguments are isReadOnly = false and inTransaction = true, so the delete runs on a
        // writable connection inside a transaction that rolls back if step throws.
        return RxRoom.createCompletable(
            __db,
            false,
            true,
        ) { connection ->
            val stmt = connection.prepare("delete from FuelReceipt where id = ?")
            // The finally block closes the statement even when binding or stepping throws, so a
            // failed delete does not leave the prepared statement open.
            try {
                // SQLite parameters are numbered from 1, and index 1 is the single ? in the query.
                var argIndex = 1
                stmt.bindLong(argIndex, id)
                // A DELETE yields no rows, so one step() runs it to completion, and the returned
                // boolean is ignored.
                stmt.step()
            } finally {
                stmt.close()
            }
        }
    }

    /**
     * Updates the existing row whose id equals receipt.id. A receipt whose id is not in the table
     * changes no row and the Completable completes without error, whereas updateDocument would
     * insert it.
     */
    override fun saveDocument(receipt: FuelReceipt): Completable {
        return RxRoom.createCompletable(
            __db,
            false,
            true,
        ) { connection ->
            __updateAdapterOfFuelReceipt.handle(connection, receipt)
        }
    }

    /**
     * Loads one receipt by id once per subscription. This Maybe does not watch the table, so later
     * changes are not emitted.
     */
    override fun observeDocument(id: Long): Maybe<FuelReceipt> {
        // The arguments are isReadOnly = true and inTransaction = false, which makes this a plain
        // read with no transaction wrapper.
        return RxRoom.createMaybe(
            __db,
            true,
            false,
        ) { connection ->
            val stmt = connection.prepare("select * from FuelReceipt where id = ?")
            try {
                var argIndex = 1
                stmt.bindLong(argIndex, id)
                // Indexes are resolved by column name before stepping. A renamed or missing column
                // therefore fails here with an exception instead of reading the wrong field.
                val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
                val _columnIndexOfUuid = getColumnIndexOrThrow(stmt, "uuid")
                val _columnIndexOfDriverId = getColumnIndexOrThrow(stmt, "driverId")
                val _columnIndexOfCompanyId = getColumnIndexOrThrow(stmt, "companyId")
                val _columnIndexOfPurchaseDateTime = getColumnIndexOrThrow(stmt, "purchaseDateTime")
                val _columnIndexOfFuelVendor = getColumnIndexOrThrow(stmt, "fuelVendor")
                val _columnIndexOfJurisdictionId = getColumnIndexOrThrow(stmt, "jurisdictionId")
                val _columnIndexOfCmvNumber = getColumnIndexOrThrow(stmt, "cmvNumber")
                val _columnIndexOfAutoAgentId = getColumnIndexOrThrow(stmt, "autoAgentId")
                val _columnIndexOfOdometer = getColumnIndexOrThrow(stmt, "odometer")
                val _columnIndexOfFuelType = getColumnIndexOrThrow(stmt, "fuelType")
                val _columnIndexOfQuantity = getColumnIndexOrThrow(stmt, "quantity")
                val _columnIndexOfVolumeUnitId = getColumnIndexOrThrow(stmt, "volumeUnitId")
                val _columnIndexOfTotalCost = getColumnIndexOrThrow(stmt, "totalCost")
                val _columnIndexOfCurrencyId = getColumnIndexOrThrow(stmt, "currencyId")
                val _columnIndexOfNotes = getColumnIndexOrThrow(stmt, "notes")
                val _columnIndexOfPhotoUrl = getColumnIndexOrThrow(stmt, "photoUrl")
                val _result: FuelReceipt?
                if (stmt.step()) {
                    val _tmpId: Long
                    _tmpId = stmt.getLong(_columnIndexOfId)
                    val _tmpUuid: String
                    _tmpUuid = stmt.getText(_columnIndexOfUuid)
                    val _tmpDriverId: Long
                    _tmpDriverId = stmt.getLong(_columnIndexOfDriverId)
                    val _tmpCompanyId: Long
                    _tmpCompanyId = stmt.getLong(_columnIndexOfCompanyId)
                    val _tmpPurchaseDateTime: Long
                    _tmpPurchaseDateTime = stmt.getLong(_columnIndexOfPurchaseDateTime)
                    val _tmpFuelVendor: String
                    _tmpFuelVendor = stmt.getText(_columnIndexOfFuelVendor)
                    val _tmpJurisdictionId: Long
                    _tmpJurisdictionId = stmt.getLong(_columnIndexOfJurisdictionId)
                    val _tmpCmvNumber: String
                    _tmpCmvNumber = stmt.getText(_columnIndexOfCmvNumber)
                    // autoAgentId and notes are the only nullable fields, so only they are checked
                    // with isNull. Every other column is read straight into a non-null variable.
                    val _tmpAutoAgentId: String?
                    if (stmt.isNull(_columnIndexOfAutoAgentId)) {
                        _tmpAutoAgentId = null
                    } else {
                        _tmpAutoAgentId = stmt.getText(_columnIndexOfAutoAgentId)
                    }
                    val _tmpOdometer: Double
                    _tmpOdometer = stmt.getDouble(_columnIndexOfOdometer)
                    val _tmpFuelType: Long
                    _tmpFuelType = stmt.getLong(_columnIndexOfFuelType)
                    val _tmpQuantity: Double
                    _tmpQuantity = stmt.getDouble(_columnIndexOfQuantity)
                    val _tmpVolumeUnitId: Long
                    _tmpVolumeUnitId = stmt.getLong(_columnIndexOfVolumeUnitId)
                    val _tmpTotalCost: Double
                    _tmpTotalCost = stmt.getDouble(_columnIndexOfTotalCost)
                    val _tmpCurrencyId: Long
                    _tmpCurrencyId = stmt.getLong(_columnIndexOfCurrencyId)
                    val _tmpNotes: String?
                    if (stmt.isNull(_columnIndexOfNotes)) {
                        _tmpNotes = null
                    } else {
                        _tmpNotes = stmt.getText(_columnIndexOfNotes)
                    }
                    val _tmpPhotoUrl: String
                    _tmpPhotoUrl = stmt.getText(_columnIndexOfPhotoUrl)
                    // The arguments are passed by position in the order of the FuelReceipt
                    // constructor. Adding or reordering entity fields requires changing this call
                    // and the matching index lookups above.
                    _result = FuelReceipt(_tmpId,_tmpUuid,_tmpDriverId,_tmpCompanyId,_tmpPurchaseDateTime,_tmpFuelVendor,_tmpJurisdictionId,_tmpCmvNumber,_tmpAutoAgentId,_tmpOdometer,_tmpFuelType,_tmpQuantity,_tmpVolumeUnitId,_tmpTotalCost,_tmpCurrencyId,_tmpNotes,_tmpPhotoUrl)
                } else {
                    // With no row, the block returns null and the Maybe completes with no value.
                    _result = null
                }
                _result
            } finally {
                stmt.close()
            }
        }
    }

    /**
     * Emits the receipts of one driver in one company, newest purchase first, and emits again each
     * time the FuelReceipt table is invalidated.
     */
    override fun observeDocuments(driverId: Long, companyId: Long): Observable<List<FuelReceipt>> {
        // inTransaction is false here, and arrayOf("FuelReceipt") lists the tables whose changes
        // trigger a re-query.
        return RxRoom.createObservable(
            __db,
            false,
            arrayOf("FuelReceipt"),
        ) { connection ->
            val stmt = connection.prepare("select * from FuelReceipt where companyId = ? and driverId = ? order by purchaseDateTime desc")
            try {
                var argIndex = 1
                // The binding order follows the SQL, not the method signature: companyId fills the
                // first ? and driverId the second. For driverId = 7 and companyId = 3, the query
                // runs as companyId = 3 and driverId = 7.
                stmt.bindLong(argIndex, companyId)
                    argIndex = 2
                stmt.bindLong(argIndex, driverId)
                val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
                val _columnIndexOfUuid = getColumnIndexOrThrow(stmt, "uuid")
                val _columnIndexOfDriverId = getColumnIndexOrThrow(stmt, "driverId")
                val _columnIndexOfCompanyId = getColumnIndexOrThrow(stmt, "companyId")
                val _columnIndexOfPurchaseDateTime = getColumnIndexOrThrow(stmt, "purchaseDateTime")
                val _columnIndexOfFuelVendor = getColumnIndexOrThrow(stmt, "fuelVendor")
                val _columnIndexOfJurisdictionId = getColumnIndexOrThrow(stmt, "jurisdictionId")
                val _columnIndexOfCmvNumber = getColumnIndexOrThrow(stmt, "cmvNumber")
                val _columnIndexOfAutoAgentId = getColumnIndexOrThrow(stmt, "autoAgentId")
                val _columnIndexOfOdometer = getColumnIndexOrThrow(stmt, "odometer")
                val _columnIndexOfFuelType = getColumnIndexOrThrow(stmt, "fuelType")
                val _columnIndexOfQuantity = getColumnIndexOrThrow(stmt, "quantity")
                val _columnIndexOfVolumeUnitId = getColumnIndexOrThrow(stmt, "volumeUnitId")
                val _columnIndexOfTotalCost = getColumnIndexOrThrow(stmt, "totalCost")
                val _columnIndexOfCurrencyId = getColumnIndexOrThrow(stmt, "currencyId")
                val _columnIndexOfNotes = getColumnIndexOrThrow(stmt, "notes")
                val _columnIndexOfPhotoUrl = getColumnIndexOrThrow(stmt, "photoUrl")
                // When the driver and company have no receipts, an empty list is emitted, not an
                // error.
                val _result = ArrayList<FuelReceipt>()
                // Rows arrive already sorted by purchaseDateTime descending, so receipts bought at
                // 200 and 100 are added in that order and the list keeps it.
                while (stmt.step()) {
                    val _item: FuelReceipt
                    val _tmpId: Long
                    _tmpId = stmt.getLong(_columnIndexOfId)
                    val _tmpUuid: String
                    _tmpUuid = stmt.getText(_columnIndexOfUuid)
                    val _tmpDriverId: Long
                    _tmpDriverId = stmt.getLong(_columnIndexOfDriverId)
                    val _tmpCompanyId: Long
                    _tmpCompanyId = stmt.getLong(_columnIndexOfCompanyId)
                    val _tmpPurchaseDateTime: Long
                    _tmpPurchaseDateTime = stmt.getLong(_columnIndexOfPurchaseDateTime)
                    val _tmpFuelVendor: String
                    _tmpFuelVendor = stmt.getText(_columnIndexOfFuelVendor)
                    val _tmpJurisdictionId: Long
                    _tmpJurisdictionId = stmt.getLong(_columnIndexOfJurisdictionId)
                    val _tmpCmvNumber: String
                    _tmpCmvNumber = stmt.getText(_columnIndexOfCmvNumber)
                    val _tmpAutoAgentId: String?
                    if (stmt.isNull(_columnIndexOfAutoAgentId)) {
                        _tmpAutoAgentId = null
                    } else {
                        _tmpAutoAgentId = stmt.getText(_columnIndexOfAutoAgentId)
                    }
                    val _tmpOdometer: Double
                    _tmpOdometer = stmt.getDouble(_columnIndexOfOdometer)
                    val _tmpFuelType: Long
                    _tmpFuelType = stmt.getLong(_columnIndexOfFuelType)
                    val _tmpQuantity: Double
                    _tmpQuantity = stmt.getDouble(_columnIndexOfQuantity)
                    val _tmpVolumeUnitId: Long
                    _tmpVolumeUnitId = stmt.getLong(_columnIndexOfVolumeUnitId)
                    val _tmpTotalCost: Double
                    _tmpTotalCost = stmt.getDouble(_columnIndexOfTotalCost)
                    val _tmpCurrencyId: Long
                    _tmpCurrencyId = stmt.getLong(_columnIndexOfCurrencyId)
                    val _tmpNotes: String?
                    if (stmt.isNull(_columnIndexOfNotes)) {
                        _tmpNotes = null
                    } else {
                        _tmpNotes = stmt.getText(_columnIndexOfNotes)
                    }
                    val _tmpPhotoUrl: String
                    _tmpPhotoUrl = stmt.getText(_columnIndexOfPhotoUrl)
                    _item = FuelReceipt(_tmpId,_tmpUuid,_tmpDriverId,_tmpCompanyId,_tmpPurchaseDateTime,_tmpFuelVendor,_tmpJurisdictionId,_tmpCmvNumber,_tmpAutoAgentId,_tmpOdometer,_tmpFuelType,_tmpQuantity,_tmpVolumeUnitId,_tmpTotalCost,_tmpCurrencyId,_tmpNotes,_tmpPhotoUrl)
                    _result.add(_item)
                }
                _result
            } finally {
                stmt.close()
            }
        }
    }

    /**
     * Reads every FuelVendorHistory row once per subscription, in whatever order SQLite returns
     * them, since the query has no ORDER BY. The Single does not re-emit when the table changes.
     */
    override fun observeDocumentTypes(): Single<List<FuelVendorHistory>> {
        // As in observeDocument, isReadOnly = true and inTransaction = false.
        return RxRoom.createSingle(
            __db,
            true,
            false,
        ) { connection ->
            val _sql: String = "SELECT * FROM FuelVendorHistory"
            val stmt = connection.prepare(_sql)
            try {
                // The column is named key and the timestamp column is modifyAt. Lookups must use
                // the column names or getColumnIndexOrThrow throws.
                val _columnIndexOfVendorKey: Int = getColumnIndexOrThrow(stmt, "key")
                val _columnIndexOfModifiedAt: Int = getColumnIndexOrThrow(stmt, "modifyAt")
                val _columnIndexOfFuelVendorName: Int = getColumnIndexOrThrow(stmt, "fuelVendorName")
                // An empty table gives an empty list, so the Single succeeds rather than failing.
                val _result: MutableList<FuelVendorHistory> = ArrayList<FuelVendorHistory>()
                while (stmt.step()) {
                    val _item: FuelVendorHistory
                    val _tmpVendorKey: String
                    _tmpVendorKey = stmt.getText(_columnIndexOfVendorKey)
                    val _tmpModifiedAt: Long
                    _tmpModifiedAt = stmt.getLong(_columnIndexOfModifiedAt)
                    val _tmpFuelVendorName: String
                    _tmpFuelVendorName = stmt.getText(_columnIndexOfFuelVendorName)
                    // FuelVendorHistory is built by position from key, modifyAt and
                    // fuelVendorName, the same order in which the insert adapter binds them.
                    _item = FuelVendorHistory(_tmpVendorKey,_tmpModifiedAt,_tmpFuelVendorName)
                    _result.add(_item)
                }
                _result
            } finally {
                stmt.close()
            }
        }
    }

    /**
     * Deletes every FuelVendorHistory row and blocks the calling thread until the write
     * transaction ends. It returns nothing, so a caller learns of failure only through a thrown
     * exception.
     */
    override fun deleteFuelVendorHistory() {
        performBlocking(
            __db,
            false,
            true,
        ) { connection ->
            val stmt = connection.prepare("DELETE FROM FuelVendorHistory")
            try {
                stmt.step()
            } finally {
                stmt.close()
            }
        }
    }

    /**
     * Deletes every receipt that matches both driverId and companyId, with no condition on
     * purchaseDateTime. For example, driverId = 7 and companyId = 3 removes driver 7's rows in
     * company 3 and leaves driver 7's rows in company 4.
     */
    override fun deleteReceiptsInRange(driverId: Long, companyId: Long) {
        performBlocking(
            __db,
            false,
            true,
        ) { connection ->
            val stmt = connection.prepare("delete from FuelReceipt where driverId = ? and companyId = ?")
            try {
                var argIndex = 1
                // Here the SQL names driverId first, so driverId binds to 1 and companyId to 2,
                // the reverse of observeDocuments.
                stmt.bindLong(argIndex, driverId)
                    argIndex = 2
                stmt.bindLong(argIndex, companyId)
                stmt.step()
            } finally {
                stmt.close()
            }
        }
    }

    /**
     * Runs the same query and row mapping as observeDocument, but through createObservable, so the
     * lookup re-runs and can emit again whenever the FuelReceipt table is invalidated.
     */
    override fun findDocument(id: Long): Observable<FuelReceipt> {
        return RxRoom.createObservable(
            __db,
            false,
            arrayOf("FuelReceipt"),
        ) { connection ->
            val stmt = connection.prepare("select * from FuelReceipt where id = ?")
            try {
                var argIndex = 1
                stmt.bindLong(argIndex, id)
                val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
                val _columnIndexOfUuid = getColumnIndexOrThrow(stmt, "uuid")
                val _columnIndexOfDriverId = getColumnIndexOrThrow(stmt, "driverId")
                val _columnIndexOfCompanyId = getColumnIndexOrThrow(stmt, "companyId")
                val _columnIndexOfPurchaseDateTime = getColumnIndexOrThrow(stmt, "purchaseDateTime")
                val _columnIndexOfFuelVendor = getColumnIndexOrThrow(stmt, "fuelVendor")
                val _columnIndexOfJurisdictionId = getColumnIndexOrThrow(stmt, "jurisdictionId")
                val _columnIndexOfCmvNumber = getColumnIndexOrThrow(stmt, "cmvNumber")
                val _columnIndexOfAutoAgentId = getColumnIndexOrThrow(stmt, "autoAgentId")
                val _columnIndexOfOdometer = getColumnIndexOrThrow(stmt, "odometer")
                val _columnIndexOfFuelType = getColumnIndexOrThrow(stmt, "fuelType")
                val _columnIndexOfQuantity = getColumnIndexOrThrow(stmt, "quantity")
                val _columnIndexOfVolumeUnitId = getColumnIndexOrThrow(stmt, "volumeUnitId")
                val _columnIndexOfTotalCost = getColumnIndexOrThrow(stmt, "totalCost")
                val _columnIndexOfCurrencyId = getColumnIndexOrThrow(stmt, "currencyId")
                val _columnIndexOfNotes = getColumnIndexOrThrow(stmt, "notes")
                val _columnIndexOfPhotoUrl = getColumnIndexOrThrow(stmt, "photoUrl")
                val _result: FuelReceipt?
                if (stmt.step()) {
                    val _tmpId: Long
                    _tmpId = stmt.getLong(_columnIndexOfId)
                    val _tmpUuid: String
                    _tmpUuid = stmt.getText(_columnIndexOfUuid)
                    val _tmpDriverId: Long
                    _tmpDriverId = stmt.getLong(_columnIndexOfDriverId)
                    val _tmpCompanyId: Long
                    _tmpCompanyId = stmt.getLong(_columnIndexOfCompanyId)
                    val _tmpPurchaseDateTime: Long
                    _tmpPurchaseDateTime = stmt.getLong(_columnIndexOfPurchaseDateTime)
                    val _tmpFuelVendor: String
                    _tmpFuelVendor = stmt.getText(_columnIndexOfFuelVendor)
                    val _tmpJurisdictionId: Long
                    _tmpJurisdictionId = stmt.getLong(_columnIndexOfJurisdictionId)
                    val _tmpCmvNumber: String
                    _tmpCmvNumber = stmt.getText(_columnIndexOfCmvNumber)
                    val _tmpAutoAgentId: String?
                    if (stmt.isNull(_columnIndexOfAutoAgentId)) {
                        _tmpAutoAgentId = null
                    } else {
                        _tmpAutoAgentId = stmt.getText(_columnIndexOfAutoAgentId)
                    }
                    val _tmpOdometer: Double
                    _tmpOdometer = stmt.getDouble(_columnIndexOfOdometer)
                    val _tmpFuelType: Long
                    _tmpFuelType = stmt.getLong(_columnIndexOfFuelType)
                    val _tmpQuantity: Double
                    _tmpQuantity = stmt.getDouble(_columnIndexOfQuantity)
                    val _tmpVolumeUnitId: Long
                    _tmpVolumeUnitId = stmt.getLong(_columnIndexOfVolumeUnitId)
                    val _tmpTotalCost: Double
                    _tmpTotalCost = stmt.getDouble(_columnIndexOfTotalCost)
                    val _tmpCurrencyId: Long
                    _tmpCurrencyId = stmt.getLong(_columnIndexOfCurrencyId)
                    val _tmpNotes: String?
                    if (stmt.isNull(_columnIndexOfNotes)) {
                        _tmpNotes = null
                    } else {
                        _tmpNotes = stmt.getText(_columnIndexOfNotes)
                    }
                    val _tmpPhotoUrl: String
                    _tmpPhotoUrl = stmt.getText(_columnIndexOfPhotoUrl)
                    _result = FuelReceipt(_tmpId,_tmpUuid,_tmpDriverId,_tmpCompanyId,_tmpPurchaseDateTime,_tmpFuelVendor,_tmpJurisdictionId,_tmpCmvNumber,_tmpAutoAgentId,_tmpOdometer,_tmpFuelType,_tmpQuantity,_tmpVolumeUnitId,_tmpTotalCost,_tmpCurrencyId,_tmpNotes,_tmpPhotoUrl)
                } else {
                    _result = null
                }
                _result
            } finally {
                stmt.close()
            }
        }
    }

    /**
     * Inserts all the given receipts in one write transaction. OR ABORT makes a constraint
     * conflict throw, and the transaction then rolls back every receipt from this call: inserting
     * [a, b] where b clashes leaves neither stored. An empty iterable writes nothing.
     */
    override fun insertReceipts(receipts: Iterable<FuelReceipt>) {
        performBlocking(
            __db,
            false,
            true,
        ) { connection ->
            __insertionAdapterOfFuelReceipt.insert(connection, receipts)
        }
    }

    /**
     * Inserts vendor history rows in one write transaction. Because the adapter uses OR REPLACE, a
     * row that conflicts on a unique or primary key replaces the stored row instead of failing.
     */
    override fun insertFuelVendorHistory(fuelVendorHistory: Iterable<FuelVendorHistory>) {
        performBlocking(
            __db,
            false,
            true,
        ) { connection ->
            __insertionAdapterOfFuelVendorHistory.insert(connection, fuelVendorHistory)
        }
    }

    /**
     * Writes the receipt with INSERT OR REPLACE. It inserts when no row conflicts; otherwise it
     * deletes the conflicting row and inserts this one. Unlike with saveDocument, a receipt whose
     * id is missing from the table ends up stored.
     */
    override fun updateDocument(receipt: FuelReceipt): Completable {
        return RxRoom.createCompletable(
            __db,
            false,
            true,
        ) { connection ->
            __replacementAdapterOfFuelReceipt.insert(connection, receipt)
        }
    }

    // Runs the base implementation inside a write transaction.
    override fun replaceFuelVendorHistory(fuelVendorHistory: Iterable<FuelVendorHistory>) {
        // The connection argument is unused; the lambda exists only to run the super call under
        // the write transaction that performBlocking opens.
        performBlocking(
            __db,
            false,
            true,
        ) { _ ->
            super@FuelReceiptDaoImpl.replaceFuelVendorHistory(fuelVendorHistory)
        }
    }

    // Runs the base implementation inside a write transaction.
    override fun replaceReceipts(
        driverId: Long,
        companyId: Long,
        receipts: Iterable<FuelReceipt>,
    ) {
        // Follows the same pattern for receipts: driverId, companyId and receipts pass unchanged
        // to the base implementation, and the call blocks until the transaction ends.
        performBlocking(
            __db,
            false,
            true,
        ) { _ ->
            super@FuelReceiptDaoImpl.replaceReceipts(driverId, companyId, receipts)
        }
    }

    /**
     * Binds all 17 FuelReceipt columns, including id, into INSERT OR REPLACE. The placeholder
     * index used in bind must equal the column's position in this list.
     */
    class FuelReceiptReplaceAdapter() : EntityInsertAdapter<FuelReceipt>() {
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `FuelReceipt` (`id`,`uuid`,`driverId`,`companyId`,`purchaseDateTime`,`fuelVendor`,`jurisdictionId`,`cmvNumber`,`autoAgentId`,`odometer`,`fuelType`,`quantity`,`volumeUnitId`,`totalCost`,`currencyId`,`notes`,`photoUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        protected override fun bind(
            statement: SQLiteStatement,
            entity: FuelReceipt,
        ) {
            // Index 1 is id and index 17 is photoUrl; each bind position mirrors the column list
            // in createQuery exactly.
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.uuid)
            statement.bindLong(3, entity.driverId)
            statement.bindLong(4, entity.companyId)
            statement.bindLong(5, entity.purchaseDateTime)
            statement.bindText(6, entity.fuelVendor)
            statement.bindLong(7, entity.jurisdictionId)
            statement.bindText(8, entity.cmvNumber)
            // Nullable fields need an explicit bindNull. For example, autoAgentId = null binds
            // NULL at position 9 instead of text.
            val _tmpAutoAgentId: String? = entity.autoAgentId
            if (_tmpAutoAgentId == null) {
                statement.bindNull(9)
            } else {
                statement.bindText(9, _tmpAutoAgentId)
            }
            // odometer, quantity and totalCost bind as doubles at positions 10, 12 and 14,
            // matching the getDouble calls on read.
            statement.bindDouble(10, entity.odometer)
            statement.bindLong(11, entity.fuelType)
            statement.bindDouble(12, entity.quantity)
            statement.bindLong(13, entity.volumeUnitId)
            statement.bindDouble(14, entity.totalCost)
            statement.bindLong(15, entity.currencyId)
            val _tmpNotes: String? = entity.notes
            if (_tmpNotes == null) {
                statement.bindNull(16)
            } else {
                statement.bindText(16, _tmpNotes)
            }
            statement.bindText(17, entity.photoUrl)
        }
    }

    /**
     * Uses the same 17-column binding as the replace adapter but with INSERT OR ABORT, so a
     * conflicting row raises an error instead of being overwritten.
     */
    class FuelReceiptInsertAdapter() : EntityInsertAdapter<FuelReceipt>() {
        protected override fun createQuery(): String = "INSERT OR ABORT INTO `FuelReceipt` (`id`,`uuid`,`driverId`,`companyId`,`purchaseDateTime`,`fuelVendor`,`jurisdictionId`,`cmvNumber`,`autoAgentId`,`odometer`,`fuelType`,`quantity`,`volumeUnitId`,`totalCost`,`currencyId`,`notes`,`photoUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        protected override fun bind(
            statement: SQLiteStatement,
            entity: FuelReceipt,
        ) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.uuid)
            statement.bindLong(3, entity.driverId)
            statement.bindLong(4, entity.companyId)
            statement.bindLong(5, entity.purchaseDateTime)
            statement.bindText(6, entity.fuelVendor)
            statement.bindLong(7, entity.jurisdictionId)
            statement.bindText(8, entity.cmvNumber)
            val _tmpAutoAgentId: String? = entity.autoAgentId
            if (_tmpAutoAgentId == null) {
                statement.bindNull(9)
            } else {
                statement.bindText(9, _tmpAutoAgentId)
            }
            statement.bindDouble(10, entity.odometer)
            statement.bindLong(11, entity.fuelType)
            statement.bindDouble(12, entity.quantity)
            statement.bindLong(13, entity.volumeUnitId)
            statement.bindDouble(14, entity.totalCost)
            statement.bindLong(15, entity.currencyId)
            val _tmpNotes: String? = entity.notes
            if (_tmpNotes == null) {
                statement.bindNull(16)
            } else {
                statement.bindText(16, _tmpNotes)
            }
            statement.bindText(17, entity.photoUrl)
        }
    }

    /**
     * Binds key, modifyAt and fuelVendorName at positions 1 to 3. With OR REPLACE, an entry that
     * violates a unique or primary key constraint overwrites the stored row instead of failing.
     */
    class FuelVendorHistoryInsertAdapter() : EntityInsertAdapter<FuelVendorHistory>() {
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `FuelVendorHistory` (`key`,`modifyAt`,`fuelVendorName`) VALUES (?,?,?)"

        protected override fun bind(
            statement: SQLiteStatement,
            entity: FuelVendorHistory,
        ) {
            statement.bindText(1, entity.key)
            statement.bindLong(2, entity.modifyAt)
            statement.bindText(3, entity.fuelVendorName)
        }
    }

    /**
     * Updates by id with UPDATE OR ABORT. A constraint violation aborts the statement and throws,
     * while a missing id simply changes zero rows.
     */
    class FuelReceiptUpdateAdapter() : EntityDeleteOrUpdateAdapter<FuelReceipt>() {
        protected override fun createQuery(): String = "UPDATE OR ABORT `FuelReceipt` SET `id` = ?,`uuid` = ?,`driverId` = ?,`companyId` = ?,`purchaseDateTime` = ?,`fuelVendor` = ?,`jurisdictionId` = ?,`cmvNumber` = ?,`autoAgentId` = ?,`odometer` = ?,`fuelType` = ?,`quantity` = ?,`volumeUnitId` = ?,`totalCost` = ?,`currencyId` = ?,`notes` = ?,`photoUrl` = ? WHERE `id` = ?"

        protected override fun bind(
            statement: SQLiteStatement,
            entity: FuelReceipt,
        ) {
            // Positions 1 to 17 repeat the insert column order for the SET clause, and position 18
            // is the WHERE value.
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.uuid)
            statement.bindLong(3, entity.driverId)
            statement.bindLong(4, entity.companyId)
            statement.bindLong(5, entity.purchaseDateTime)
            statement.bindText(6, entity.fuelVendor)
            statement.bindLong(7, entity.jurisdictionId)
            statement.bindText(8, entity.cmvNumber)
            val _tmpAutoAgentId: String? = entity.autoAgentId
            if (_tmpAutoAgentId == null) {
                statement.bindNull(9)
            } else {
                statement.bindText(9, _tmpAutoAgentId)
            }
            statement.bindDouble(10, entity.odometer)
            statement.bindLong(11, entity.fuelType)
            statement.bindDouble(12, entity.quantity)
            statement.bindLong(13, entity.volumeUnitId)
            statement.bindDouble(14, entity.totalCost)
            statement.bindLong(15, entity.currencyId)
            val _tmpNotes: String? = entity.notes
            if (_tmpNotes == null) {
                statement.bindNull(16)
            } else {
                statement.bindText(16, _tmpNotes)
            }
            statement.bindText(17, entity.photoUrl)
            // Binds the WHERE id placeholder. The SET clause also writes id from the same
            // id, so an update can only rewrite the row whose id already matches, and the
            // key never moves.
            statement.bindLong(18, entity.id)
        }
    }

    companion object {
        /**
         * Returns an empty list because every column maps directly to Long, Double or String, so
         * no converter is needed.
         */
        fun getTypeConverters(): List<KClass<*>> = emptyList()
    }
}
