package com.galdanor.eld.repository.room

import androidx.annotation.CheckResult
import androidx.annotation.WorkerThread
import com.galdanor.eld.repository.Country
import io.reactivex.Completable
import app.repository.CountryDao

abstract class CountryRepositoryBase : CountryDao {
    override fun updateCountry(country: Country): Completable =
        Completable.fromAction {
            saveCountryInternal(country)
        }

    /**
     * Passes remove=false to persistCountry. The returned Completable is handed to the caller
     * unsubscribed.
     */
    override fun deleteCountry(country: Country): Completable = persistCountry(country, false)

    @WorkerThread
    protected open fun saveCountryInternal(country: Country) {
        // Passes remove=true for an update, which is the opposite of deleteCountry's flag.
        persistCountry(country, remove = true)
        notifyCountry(country)
    }

    @CheckResult
    abstract fun persistCountry(
        country: Country,
        remove: Boolean,
    ): Completable

    @CheckResult
    abstract fun notifyCountry(country: Country): Completable
}
