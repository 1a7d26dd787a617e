package app.repository;

import ifta.model.VolumeUnit;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

/**
 * Read and delete access to VolumeUnit records.
 */
public interface AnnotationDao {

    Single<List<VolumeUnit>> listAll();

    Maybe<VolumeUnit> observeById(long id);

    Completable deleteAll(Iterable<VolumeUnit> currencies);

    /**
     * Resolves to true when no VolumeUnit records are stored.
     */
    Single<Boolean> isEmpty();
}
