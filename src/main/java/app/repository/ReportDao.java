package app.repository;

import ifta.model.Currency;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

/**
 * Read and delete access to Currency records.
 */
public interface ReportDao {

    Single<List<Currency>> listAll();

    Maybe<Currency> observeById(long id);

    Completable deleteAll(Iterable<Currency> entities);

    /**
     * Resolves to true when no Currency records are stored.
     */
    Single<Boolean> isEmpty();
}
