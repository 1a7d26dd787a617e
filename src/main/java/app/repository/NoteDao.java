package app.repository;

import ifta.model.FuelType2;
import k5.a_2;
import k5.i_2;
import k5.t_2;

import java.util.List;

/**
 * Fuel types.
 */
public interface NoteDao {

    a_2 saveNotes(Iterable<FuelType2> notes);

    i_2<FuelType2> observeNote(long noteId);

    t_2<List<FuelType2>> listNotes();

    /**
     * Resolves to true when no fuel types are stored.
     */
    t_2<Boolean> isEmpty();
}
