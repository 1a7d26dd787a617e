/*
 * Implements DocumentDao writes as replace operations. Each public method wraps a
 * delete-then-insert pair in Completable.fromAction, so nothing runs until the Completable is
 * subscribed. Any exception becomes an error signal. Subclasses supply the actual delete and
 * insert statements.
 */
package com.galdanor.eld.repository.room

import ifta.model.FuelReceipt
import ifta.model.FuelVendorHistory
import io.reactivex.Completable
import app.repository.DocumentDao

abstract class FuelReceiptDao : DocumentDao {
    override fun saveDocuments(fuelVendorHistory: Iterable<FuelVendorHistory>): Completable {
        return Completable.fromAction { replaceFuelVendorHistory(fuelVendorHistory) }
    }

    /**
     * All vendor history is deleted before inserting, so the new iterable fully replaces the old
     * one, and an empty iterable leaves none stored.
     */
    protected open fun replaceFuelVendorHistory(fuelVendorHistory: Iterable<FuelVendorHistory>) {
        deleteFuelVendorHistory()
        insertFuelVendorHistory(fuelVendorHistory)
    }

    protected abstract fun insertFuelVendorHistory(fuelVendorHistory: Iterable<FuelVendorHistory>)

    protected abstract fun deleteFuelVendorHistory()

    override fun replaceDocuments(
        fuelPurchasedFrom: Long,
        fuelPurchasedTo: Long,
        receipts: Iterable<FuelReceipt>
    ): Completable = Completable.fromAction {
        replaceReceipts(fuelPurchasedFrom, fuelPurchasedTo, receipts)
    }

    protected open fun replaceReceipts(
        fuelPurchasedFrom: Long,
        fuelPurchasedTo: Long,
        receipts: Iterable<FuelReceipt>
    ) {
        // Only receipts inside the given purchase range are deleted first; the inserted receipts
        // are not checked against that range.
        deleteReceiptsInRange(fuelPurchasedFrom, fuelPurchasedTo)
        insertReceipts(receipts)
    }

    protected abstract fun insertReceipts(receipts: Iterable<FuelReceipt>)

    protected abstract fun deleteReceiptsInRange(
        fuelPurchasedFrom: Long,
        fuelPurchasedTo: Long
    )
}
