/*
 * Replaces the stored currency set: deleteAll wraps the work in a Completable that, once
 * subscribed, clears the existing currencies and then inserts the given ones through subclass
 * hooks.
 */
package com.galdanor.eld.repository.room

import androidx.annotation.WorkerThread
import io.reactivex.Completable
import app.repository.ReportDao
import ifta.model.Currency

abstract class CurrencyRepositoryBase : ReportDao {
    override fun deleteAll(currencies: Iterable<Currency>): Completable =
        Completable.fromAction {
            replaceCurrencies(currencies)
        }

    @WorkerThread
    protected open fun replaceCurrencies(currencies: Iterable<Currency>) {
        // Clearing runs first so that the new rows are not wiped out.
        clearCurrencies()
        insertCurrencies(currencies)
    }

    @WorkerThread
    protected abstract fun insertCurrencies(currencies: Iterable<Currency>)

    @WorkerThread
    protected abstract fun clearCurrencies()
}
