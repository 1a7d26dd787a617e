/*
 * Replaces the stored release notes as a whole. save defers clearing and reinserting to a
 * transactional method. getAll relies on a Room-generated query ordered by sortOrder.
 */
package com.galdanor.eld.repository.room

import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.Completable
import io.reactivex.Observable
import app.eld.model.ReleaseNote
import repository.ReleaseNoteRepository

abstract class ReleaseNoteDao : ReleaseNoteRepository {
    override fun save(notes: Iterable<ReleaseNote>): Completable =
        Completable.fromAction { saveReleaseNotes(notes) }

    @Transaction
    protected open fun saveReleaseNotes(releaseNotes: Iterable<ReleaseNote>) {
        // Both steps share one @Transaction, so a failing insert also rolls back the clear.
        clearReleaseNotes()
        insertReleaseNotes(releaseNotes)
    }

    protected abstract fun insertReleaseNotes(releaseNotes: Iterable<ReleaseNote>)

    protected abstract fun clearReleaseNotes()

    @Query("select * from ReleaseNote order by sortOrder")
    abstract override fun getAll(): Observable<List<ReleaseNote>>
}
