package app.repository;

import ifta.model.FuelReceipt;
import ifta.model.FuelVendorHistory;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * FuelReceipt items scoped by company and event id, plus a separate FuelVendorHistory list, all
 * through RxJava types. Receipts are saved or updated one at a time, read by id as a Maybe or an
 * Observable, and deleted or replaced by id.
 */
public interface DocumentDao {

    Observable<List<FuelReceipt>> observeDocuments(long companyId, long eventId);

    Completable deleteDocuments(long id);

    Completable saveDocument(FuelReceipt fuelReceipt);

    Maybe<FuelReceipt> observeDocument(long id);

    Completable saveDocuments(Iterable<FuelVendorHistory> list);

    /**
     * Takes an id, an event id and the receipts to store for them, as one Completable.
     */
    Completable replaceDocuments(long id, long eventId, Iterable<FuelReceipt> fuelReceipts);

    Single<List<FuelVendorHistory>> observeDocumentTypes();

    Observable<FuelReceipt> findDocument(long id);

    Completable updateDocument(FuelReceipt fuelReceipt);
}
