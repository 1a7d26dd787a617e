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
import J5.q_2;
import N5.c_2;
import k5.a_2;
import k5.i_2;
import k5.n_2;
import k5.t_2;

import java.util.List;

/**
 * DVIR inspections, defects, photos, notes and corrective actions.
 */
public interface DvirDao {

    n_2<List<DvirInspection2>> observeDefects(long companyId, String driverId);

    /**
     * Resolves to the stored id for dvirId.
     */
    Object findDvirId(String dvirId, c_2<? super String> continuation);

    Object deleteDvir(String dvirId, c_2<? super q_2> continuation);

    Object saveDvir(DvirInspection3 dvirInspection3, c_2<? super q_2> continuation);

    a_2 insertSignature(DvirSearchHistory dvirSearchHistory);

    a_2 deleteSignature(String dvirId);

    n_2<Long> countDvirs(String driverId);

    Object updateDvir(DvirInspection3 dvirInspection3, c_2<? super q_2> continuation);

    t_2<List<DvirSearchHistory>> listSignatures(long companyId);

    Object saveDefect(DvirDefectBase dvirDefectBase, c_2<? super q_2> continuation);

    Object saveInspection(DvirPhoto2 dvirPhoto2, c_2<? super q_2> continuation);

    t_2<List<DvirDefectType2>> listDvirTypes();

    Object saveCorrection(DvirDefectImage dvirDefectImage, c_2<? super q_2> continuation);

    a_2 insertDefects(List<DvirDefectType2> list);

    Object saveRemark(DvirInspectionNote dvirInspectionNote, c_2<? super q_2> continuation);

    /**
     * Rewrites the corrective action on the record identified by vehicle, previous sequence,
     * previous user and previous DVIR id.
     */
    Object updateCorrection(String vehicleId, long prevSequence, String prevUserId, long prevDvirId, String correctiveAction, c_2<? super q_2> continuation);

    /**
     * Stores a corrective action under eventKey and vehicleId and links it to the previous DVIR id
     * and user.
     */
    Object saveCorrectiveAction(String eventKey, String vehicleId, DvirCorrectiveAction correctiveAction, long prevDvirId, String prevUserId, c_2<? super q_2> continuation);

    Object deleteDvirById(long dvirId, c_2<? super q_2> continuation);

    n_2<DvirInspection2> findDvir(String driverId);

    Object findDvirByKey(String vehicleId, c_2<? super DvirInspection2> continuation);

    t_2<List<String>> listKeys();

    /**
     * Moves records from oldDriverId to newDriverId.
     */
    Object updateKey(String newDriverId, String oldDriverId, c_2<? super q_2> continuation);

    Object deleteByKey(String name, c_2<? super q_2> continuation);

    t_2<Boolean> observeSync();

    i_2<DvirLastVehicleData> observeDvir(long companyId, String eventKey);

    n_2<List<DvirPhotoHolder>> observeSignatures(long id);

    /**
     * Despite its name, the long parameter is used as the filter value for the list.
     */
    t_2<List<DvirInspection2>> listDefects(long corrected);

    Object updateDefect(DvirDefectBase dvirDefectBase, c_2<? super q_2> continuation);

    t_2<List<DvirInspection2>> observeCorrections(long companyId, long driverId, String id);

    n_2<Long> countByTrip(long tripId);

    /**
     * Marks one DVIR, identified by its numeric id, as synced.
     */
    Object markSynced(long dvirId, c_2<? super q_2> continuation);

    n_2<List<DvirPhoto2>> observeByKeys(List<String> keys);

    Object saveRecord(DvirLastVehicleData dvirLastVehicleData, c_2<? super q_2> continuation);

    Object countRecords(long id, c_2<? super Long> continuation);

    Object removeKey(String key, c_2<? super q_2> continuation);

    a_2 clearKey(String key);

    n_2<List<DvirInspection2>> observeGroup(long companyId, long driverId);

}
