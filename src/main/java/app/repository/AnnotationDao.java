package app.repository;

import ifta.model.VolumeUnit2;
import k5.a_2;
import k5.i_2;
import k5.t_2;

import java.util.List;

/**
 * Read and delete access to VolumeUnit2 records.
 */
public interface AnnotationDao {

    t_2<List<VolumeUnit2>> listAll();

    i_2<VolumeUnit2> observeById(long id);

    a_2 deleteAll(Iterable<VolumeUnit2> currencies);

    /**
     * Resolves to true when no VolumeUnit2 records are stored.
     */
    t_2<Boolean> isEmpty();
}
