package com.galdanor.eld.ui.assign

import app.eld.model.DriverInCompanyWithInfo as Driver2

// Syncs the driver's data before the event gets reassigned.
internal class AssignViewModelOnSaveClickedClosure1x1(
    private val viewModel: AssignViewModel,
    private val driver: Driver2,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // The label marks this sync as the one done before the event is reassigned.
        viewModel.dataSyncManager.syncDriver(driver, "reassign event(before)")
    }
}
