/*
 * Inspection data: DvirInspection2 and DvirInspection3 records keyed by string and long ids, with
 * related DvirDefectBase, DvirPhoto2, DvirInspectionNote, DvirDefectImage and corrective action
 * entries. It also holds DvirSearchHistory entries, DvirDefectType2 types and DvirLastVehicleData.
 * Lists and streams come back as RxJava Single, Observable or Maybe. Of the writes, four are
 * Completables and the rest are Kotlin suspend functions that report through the continuation.
 */
package app.repository;

import dvir.DvirDefectBase;
import dvir.DvirDefectImage;
import dvir.DvirDefectType2;
import dvir.DvirInspection2;
import dvir.DvirInspection3;
import dvir.DvirInspectionNote;
import dvir.DvirLastVehicleData;
import dvir.DvirPhoto2;
import dvir.DvirPhotoHolder;
import dvir.DvirSearchHistory;
import com.galdanor.eld.repository.entity.dvir.DvirCorrectiveAction;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface DvirDao {

    Observable<List<DvirInspection2>> observeDefects(long companyId, String driverId);

    Object findDvirId(String dvirId, Continuation<? super String> continuation);

    /**
     * Deletes by the String dvir id; deleteDvirById takes a long id instead.
     */
    Object deleteDvir(String dvirId, Continuation<? super Unit> continuation);

    Object saveDvir(DvirInspection3 dvirInspection3, Continuation<? super Unit> continuation);

    /**
     * DvirSearchHistory entries are written and removed through Completables, and listSignatures
     * reads them back per company.
     */
    Completable insertSignature(DvirSearchHistory dvirSearchHistory);

    Completable deleteSignature(String dvirId);

    /**
     * Three counters exist: this Observable by String driver id, countByTrip as an Observable by
     * long id, and countRecords as a one-shot suspend call by long id.
     */
    Observable<Long> countDvirs(String driverId);

    Object updateDvir(DvirInspection3 dvirInspection3, Continuation<? super Unit> continuation);

    Single<List<DvirSearchHistory>> listSignatures(long companyId);

    Object saveDefect(DvirDefectBase dvirDefectBase, Continuation<? super Unit> continuation);

    Object saveInspection(DvirPhoto2 dvirPhoto2, Continuation<? super Unit> continuation);

    Single<List<DvirDefectType2>> listDvirTypes();

    Object saveCorrection(DvirDefectImage dvirDefectImage, Continuation<? super Unit> continuation);

    Completable insertDefects(List<DvirDefectType2> list);

    Object saveRemark(DvirInspectionNote dvirInspectionNote, Continuation<? super Unit> continuation);

    /**
     * Takes the corrective action as a String and locates the row by vehicle id along with the
     * previous sequence, user and inspection ids; saveCorrectiveAction takes a
     * DvirCorrectiveAction object and an event key instead.
     */
    Object updateCorrection(String vehicleId, long prevSequence, String prevUserId, long prevDvirId, String correctiveAction, Continuation<? super Unit> continuation);

    Object saveCorrectiveAction(String eventKey, String vehicleId, DvirCorrectiveAction correctiveAction, long prevDvirId, String prevUserId, Continuation<? super Unit> continuation);

    Object deleteDvirById(long dvirId, Continuation<? super Unit> continuation);

    Observable<DvirInspection2> findDvir(String driverId);

    Object findDvirByKey(String vehicleId, Continuation<? super DvirInspection2> continuation);

    Single<List<String>> listKeys();

    /**
     * The new id comes first and the old id second; both are Strings, so reversing them still
     * compiles.
     */
    Object updateKey(String newDriverId, String oldDriverId, Continuation<? super Unit> continuation);

    Object deleteByKey(String name, Continuation<? super Unit> continuation);

    Single<Boolean> observeSync();

    Maybe<DvirLastVehicleData> observeDvir(long companyId, String eventKey);

    Observable<List<DvirPhotoHolder>> observeSignatures(long id);

    Single<List<DvirInspection2>> listDefects(long corrected);

    Object deleteDefect(DvirDefectBase dvirDefectBase, Continuation<? super Unit> continuation);

    Single<List<DvirInspection2>> observeCorrections(long companyId, long driverId, String id);

    Observable<Long> countByTrip(long tripId);

    Object markSynced(long dvirId, Continuation<? super Unit> continuation);

    /**
     * Takes a list of String keys and streams DvirPhoto2 lists for them.
     */
    Observable<List<DvirPhoto2>> observeByKeys(List<String> keys);

    Object saveRecord(DvirLastVehicleData dvirLastVehicleData, Continuation<? super Unit> continuation);

    Object countRecords(long id, Continuation<? super Long> continuation);

    /**
     * Positive when the company has an inspection not yet sent to the server.
     */
    Object findLatestId(long companyId, Continuation<? super Long> continuation);

    /**
     * removeKey suspends, while clearKey below takes the same String and returns a Completable.
     */
    Object removeKey(String key, Continuation<? super Unit> continuation);

    Completable clearKey(String key);

    Observable<List<DvirInspection2>> observeGroup(long companyId, long driverId);

}
