package app.repository;

import eld.vehicle.EldVehicle;
import eld.vehicle.Transponder2;
import J5.q_2;
import N5.c_2;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

/**
 * Vehicles and transponders.
 */
public interface CertificateDao {

    Object listCertificates(c_2<? super List<Transponder2>> continuation);

    /**
     * The driver id is passed as a String here.
     */
    Flow<EldVehicle> observeCertificates(long companyId, String userId);

    Object findCertificate(long companyId, String driverId, c_2<? super EldVehicle> continuation);

    Object saveCertificate(EldVehicle eldVehicle, c_2<? super q_2> continuation);

    Object updateCertificate(EldVehicle eldVehicle, c_2<? super q_2> continuation);

    Object deleteCertificates(List<Transponder2> list, c_2<? super q_2> continuation);
}
