/*
 * Defers saving until a Completable is subscribed: saveNotes wraps deleteTypes in a
 * CompletableFromAction, and deleteTypes calls the subclass hooks clearTypes then deleteByTypes,
 * so each subscription repeats the whole clear-and-apply sequence.
 */
package com.galdanor.eld.repository.room

import app.repository.NoteDao
import io.reactivex.Completable
import io.reactivex.internal.operators.completable.CompletableFromAction
import ifta.model.FuelType

abstract class BaseDeleteByTypesDao : NoteDao {

    override fun saveNotes(types: Iterable<FuelType>): Completable {
        return CompletableFromAction {
            deleteTypes(types)
        }
    }

    // Clears the stored types first, then applies the given ones.
    protected open fun deleteTypes(types: Iterable<FuelType>) {
        clearTypes()
        deleteByTypes(types)
    }

    protected abstract fun clearTypes()

    protected abstract fun deleteByTypes(fuelTypes: Iterable<FuelType>)
}
