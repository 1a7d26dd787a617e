/*
 * Builds the diagnostic event recorded when a driver clears a data diagnostic of the given type.
 * It uses the current driver, the mapper's code and description for the type, and the comment
 * text. It returns the Completable from EventWriter.createRealtimeEvent.
 */
package com.galdanor.eld.ui.troubleshooting.datadiagnostic.clear

import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.datasync.EventWriter
import com.galdanor.eld.state.malfunction.datadiagnostic.DataDiagnostic
import com.galdanor.eld.ui.troubleshooting.clear.TroubleshootingClearViewModel
import com.galdanor.eld.ui.troubleshooting.datadiagnostic.DataDiagnosticMapper
import io.reactivex.Completable

class DataDiagnosticClearViewModel(private val type: DataDiagnostic.Type) : TroubleshootingClearViewModel() {
    override fun createCompletable(): Completable {
        val driver = driverManager.currentDriver
        val builder = eventBuilderManager.createEvent(
            EventType.DIAGNOSTIC, 4, EventOrigin.DRIVER, driver
        )
        val code = DataDiagnosticMapper.toDiagnosticCode(type)
        val description = DataDiagnosticMapper.toDiagnosticDescription(type)
        val record = builder.setMalfunctionDiagnostic(code, description)
            .setComment(validatorGroup.value)
            .build()
        return EventWriter.createRealtimeEvent(database, eldState, eventBuilderManager, record)
    }
}
