package storage

import app.eld.model.Event2
import io.reactivex.Completable

/**
 * Keeps the events the server sent back, so that the sync sees them.
 */
interface EventStorage {
    fun store(events: List<Event2>): Completable
}
