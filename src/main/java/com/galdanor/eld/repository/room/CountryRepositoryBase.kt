package com.galdanor.eld.repository.room

import androidx.annotation.CheckResult
import com.galdanor.eld.repository.Country
import io.reactivex.Completable
import app.repository.CountryDao

abstract class CountryRepositoryBase : CountryDao {
    // Passes isActive=true for an update, which is the opposite of deleteCountry's flag. The two
    // Completables run one after the other, each in its own transaction.
    override fun updateCountry(country: Country): Completable =
        persistCountry(country, true).andThen(notifyCountry(country))

    /**
     * Passes isActive=false to persistCountry. The returned Completable is handed to the caller
     * unsubscribed.
     */
    override fun deleteCountry(country: Country): Completable = persistCountry(country, false)

    @CheckResult
    abstract fun persistCountry(
        country: Country,
        isActive: Boolean,
    ): Completable

    @CheckResult
    abstract fun notifyCountry(country: Country): Completable
}
