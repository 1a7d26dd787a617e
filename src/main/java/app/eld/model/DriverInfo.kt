/*
 * Immutable driver profile: email and license number are required, name, phone and photo id may be
 * null, and the accepted terms and privacy versions are plain integers.
 */
package app.eld.model

import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.repository.OperatingZone

data class DriverInfo(
    val id: Long,
    val firstName: String?,
    val lastName: String?,
    val email: String,
    val phone: String?,
    val photoId: Long?,
    val licensingStateId: Long,
    val licenseNumber: String,
    val measurementSystem: MeasurementSystem,
    val operatingZone: OperatingZone,
    val termsAndConditionsAcceptedVersion: Int,
    val privacyPolicyAcceptedVersion: Int,
    val isDemo: Boolean
)
