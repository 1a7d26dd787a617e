package zones

import com.galdanor.eld.repository.Country
import com.galdanor.eld.repository.OperatingZone

/**
 * Whether the zone is in Mexico.
 */
fun OperatingZone.isMexico(): Boolean = country == Country.MEXICO
