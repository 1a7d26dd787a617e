package repository

import app.eld.model.ReleaseNote
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * The release notes shown in the settings: saved as a whole set, read back in display order.
 */
interface ReleaseNoteRepository {
    fun save(notes: Iterable<ReleaseNote>): Completable

    fun getAll(): Observable<List<ReleaseNote>>
}
