/*
 * Mechanic signature record whose four properties may all be null.
 */
package com.galdanor.serverapi.eld.entities.dvir

data class DvirMechanicSignature(
    val name: String?,
    val dateTime: Long?,
    val correctiveAction: DvirCorrectiveAction?,
    val photo: DvirPhoto?
)
