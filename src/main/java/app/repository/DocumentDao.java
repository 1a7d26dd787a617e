package app.repository;

import ifta.model.FuelReceipt2;
import ifta.model.FuelVendorHistory;
import k5.a_2;
import k5.i_2;
import k5.n_2;
import k5.t_2;

import java.util.List;

/**
 * Fuel receipts and vendor history.
 */
public interface DocumentDao {

    n_2<List<FuelReceipt2>> observeDocuments(long companyId, long eventId);

    a_2 deleteDocuments(long id);

    a_2 saveDocument(FuelReceipt2 fuelReceipt);

    i_2<FuelReceipt2> observeDocument(long id);

    a_2 saveDocuments(Iterable<FuelVendorHistory> list);

    /**
     * Replaces the receipts stored under id and eventId with the given ones.
     */
    a_2 replaceDocuments(long id, long eventId, Iterable<FuelReceipt2> fuelReceipts);

    t_2<List<FuelVendorHistory>> observeDocumentTypes();

    n_2<FuelReceipt2> findDocument(long id);

    a_2 updateDocument(FuelReceipt2 fuelReceipt);
}
