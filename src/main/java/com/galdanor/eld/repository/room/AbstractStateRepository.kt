package com.galdanor.eld.repository.room

import app.repository.PhotoDao
import ifta.model.Jurisdiction2
import io.reactivex.internal.operators.completable.d_2

abstract class AbstractStateRepository : PhotoDao {
    /**
     * The returned completable performs the replacement when it runs, not when this method is
     * called.
     */
    override fun deletePhotos(states: Iterable<Jurisdiction2>): k5.a_2 = d_2 {
        replaceStatesNow(states)
    }

    protected open fun replaceStatesNow(states: Iterable<Jurisdiction2>) {
        // Clearing before inserting means the stored states end up being exactly the given ones.
        // An empty iterable leaves no states.
        clearStates()
        insertStates(states)
    }

    protected abstract fun clearStates()

    protected abstract fun insertStates(states: Iterable<Jurisdiction2>)
}
