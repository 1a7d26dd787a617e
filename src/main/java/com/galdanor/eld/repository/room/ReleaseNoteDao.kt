package com.galdanor.eld.repository.room

import io.reactivex.Completable
import app.eld.model.ReleaseNote2
import repository.ReleaseNoteRepository

abstract class ReleaseNoteDao : ReleaseNoteRepository {
    /**
     * Nothing is written until the Completable is subscribed; the work runs on whatever scheduler
     * subscribes.
     */
    override fun save(notes: Iterable<ReleaseNote2>): Completable =
        Completable.fromAction { saveReleaseNotes(notes) }

    protected open fun saveReleaseNotes(releaseNotes: Iterable<ReleaseNote2>) {
        // Clearing first makes a save a full replacement: notes missing from the new set are gone
        // afterwards, and an empty set leaves the table empty.
        clearReleaseNotes()
        insertReleaseNotes(releaseNotes)
    }

    protected abstract fun insertReleaseNotes(releaseNotes: Iterable<ReleaseNote2>)

    protected abstract fun clearReleaseNotes()
}
