package app.repository;

import ifta.model.Currency2;
import k5.a_2;
import k5.i_2;
import k5.t_2;

import java.util.List;

/**
 * Read and delete access to Currency2 records.
 */
public interface ReportDao {

    t_2<List<Currency2>> listAll();

    i_2<Currency2> observeById(long id);

    a_2 deleteAll(Iterable<Currency2> entities);

    /**
     * Resolves to true when no Currency2 records are stored.
     */
    t_2<Boolean> isEmpty();
}
