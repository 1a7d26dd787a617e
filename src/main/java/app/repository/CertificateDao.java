/*
 * EldVehicle records per company and driver, plus a separate Transponder list. One-shot lookups,
 * saves and removals are Kotlin suspend functions that deliver their result through the
 * continuation, while observeCertificates hands back a Flow.
 */
package app.repository;

import eld.vehicle.EldVehicle;
import eld.vehicle.Transponder;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface CertificateDao {

    Object listCertificates(Continuation<? super List<Transponder>> continuation);

    /**
     * Returns a Flow instead of suspending, so values reach the caller only by collecting it; it
     * is keyed by company id and a String user id.
     */
    Flow<EldVehicle> observeCertificates(long companyId, String userId);

    Object findCertificate(long companyId, String driverId, Continuation<? super EldVehicle> continuation);

    Object saveCertificate(EldVehicle eldVehicle, Continuation<? super Unit> continuation);

    Object removeCertificate(EldVehicle eldVehicle, Continuation<? super Unit> continuation);

    Object saveTransponders(List<Transponder> list, Continuation<? super Unit> continuation);
}
