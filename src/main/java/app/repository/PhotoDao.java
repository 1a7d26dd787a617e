package app.repository;

import ifta.model.Jurisdiction2;
import k5.a_2;
import k5.i_2;
import k5.t_2;

import java.util.List;

/**
 * Jurisdiction records.
 */
public interface PhotoDao {

    t_2<List<Jurisdiction2>> listPhotos();

    i_2<Jurisdiction2> observePhoto(long id);

    a_2 deletePhotos(Iterable<Jurisdiction2> jurisdictions);

    /**
     * Resolves to true when no jurisdictions are stored.
     */
    t_2<Boolean> isEmpty();
}
