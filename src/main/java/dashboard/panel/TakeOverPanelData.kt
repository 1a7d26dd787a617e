/*
 * Bundles the active driver and co-driver, each optional, with their duty statuses and whether the
 * panel is clickable.
 */
package dashboard.panel

import app.eld.model.DriverInCompanyWithInfo
import app.mapping.DutyStatus

data class TakeOverPanelData(
    val activeDriver: DriverInCompanyWithInfo?,
    val activeDriverStatus: DutyStatus,
    val coDriver: DriverInCompanyWithInfo?,
    val coDriverStatus: DutyStatus,
    val clickable: Boolean
)
