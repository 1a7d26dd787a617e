/*
 * Holds one malfunction or diagnostic event as an immutable value: its identifier, numeric code,
 * event type and time, plus a diagnostic code and description, either of which may be null.
 */
package app.eventmodel

import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription
import com.galdanor.eld.repository.EventType

data class MalfunctionEvent(
    val uuid: String,
    val code: Int,
    val type: EventType,
    val dateTime: Long,
    val malfunctionDiagnosticCode: EventMalfunctionDiagnosticCode?,
    val malfunctionDiagnosticDescription: EventMalfunctionDiagnosticDescription?
)
