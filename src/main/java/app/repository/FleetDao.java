package app.repository;

import app.eld.model.MotionEntry;
import app.eld.model.PositionEntry;
import k5.a_2;
import k5.t_2;

import java.util.List;

/**
 * Motion and position entries.
 */
public interface FleetDao {

    t_2<List<MotionEntry>> listVehicles();

    a_2 deleteVehicle(long id);

    /**
     * Sets the vehicle key for the given user.
     */
    a_2 updateVehicleName(long userId, String vehicleKey);

    a_2 saveFleet(PositionEntry list);

    a_2 saveVehicle(MotionEntry telematicsLogEntry);

    t_2<List<PositionEntry>> listFleets();
}
