/*
 * Turns a clear-then-insert replacement of stored Jurisdiction values into a Completable that runs
 * only when subscribed; subclasses supply clearStates and insertStates, which replaceStatesNow
 * calls in that order.
 */
package com.galdanor.eld.repository.room

import app.repository.PhotoDao
import ifta.model.Jurisdiction
import io.reactivex.internal.operators.completable.CompletableFromAction

abstract class AbstractStateRepository : PhotoDao {
    override fun deletePhotos(states: Iterable<Jurisdiction>): io.reactivex.Completable = CompletableFromAction {
        replaceStatesNow(states)
    }

    protected open fun replaceStatesNow(states: Iterable<Jurisdiction>) {
        clearStates()
        insertStates(states)
    }

    protected abstract fun clearStates()

    protected abstract fun insertStates(states: Iterable<Jurisdiction>)
}
