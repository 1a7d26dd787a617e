/*
 * Immutable bundle of a co-driver with an operating zone, names for the cycle rule, cargo and
 * restart, and a restart duration, with data-class equality and copy.
 */
package com.galdanor.eld.ui.settings.eld.hos.edit

import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.eld.repository.OperatingZone

data class CodriverHosChangesDialogData(val codriver: DriverInCompanyWithInfo,
                                        val operatingZone: OperatingZone,
                                        val cycleRuleName: String,
                                        val cargoName: String,
                                        val restartName: String,
                                        val restartDuration: Long)
