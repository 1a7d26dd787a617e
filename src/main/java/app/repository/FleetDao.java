/*
 * MotionEntry vehicle entries and PositionEntry fleet entries through RxJava: list either kind,
 * save one of each, and delete a vehicle or change its name by long id.
 */
package app.repository;

import app.eld.model.MotionEntry;
import app.eld.model.PositionEntry;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface FleetDao {

    Single<List<MotionEntry>> listVehicles();

    Completable deleteVehicle(long id);

    Completable updateVehicleName(long userId, String vehicleKey);

    Completable saveFleet(PositionEntry list);

    Completable saveVehicle(MotionEntry telematicsLogEntry);

    Single<List<PositionEntry>> listFleets();
}
