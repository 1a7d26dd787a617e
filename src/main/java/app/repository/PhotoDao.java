/*
 * Jurisdiction records through RxJava: list all, one by id as a Maybe, delete a given set, and a
 * Single emptiness check.
 */
package app.repository;

import ifta.model.Jurisdiction;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

public interface PhotoDao {

    Single<List<Jurisdiction>> listPhotos();

    Maybe<Jurisdiction> observePhoto(long id);

    Completable deletePhotos(Iterable<Jurisdiction> jurisdictions);

    Single<Boolean> isEmpty();
}
