/*
 * FuelType records through RxJava: bulk save, one by id as a Maybe, list all, and a Single
 * emptiness check.
 */
package app.repository;

import ifta.model.FuelType;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

public interface NoteDao {

    Completable saveNotes(Iterable<FuelType> notes);

    Maybe<FuelType> observeNote(long noteId);

    Single<List<FuelType>> listNotes();

    Single<Boolean> isEmpty();
}
