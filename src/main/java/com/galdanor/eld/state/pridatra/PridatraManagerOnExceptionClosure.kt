/*
 * Handles a DriveException by its error code. Codes 401 and 400 reset the lifecycle to NOT_STARTED
 * with an INTERNAL error and rerun updateVehicle for the current driver, passing true for 401 and
 * false for 400. An HTTP failure with code -1 and no "code=" in its message flags
 * INTERNET_REQUIRED but keeps the current lifecycle state. Any other exception falls through the
 * when and changes nothing.
 */
package com.galdanor.eld.state.pridatra

import com.pridatra.DriveException
import com.galdanor.common.utils.skipExceptions
import kotlinx.coroutines.CoroutineScope

internal class PridatraManagerOnExceptionClosure(
    private val exception: DriveException,
    private val manager: PridatraManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when {
            // Branches are tested in order, so a 401 or 400 never reaches the HTTP check below.
            exception.errorCode == 401 -> {
                // Reset and update share one skipExceptions block tagged "PridatraManager".
                skipExceptions("PridatraManager") {
                    manager.setLifecycleState(
                        PridatraManager.PridatraLifecycleState.NOT_STARTED,
                        PridatraManager.PridatraLibraryError.INTERNAL
                    )
                    manager.updateVehicle(manager.driverManager.currentDriver(), true)
                }
            }
            exception.errorCode == 400 -> {
                skipExceptions("PridatraManager") {
                    manager.setLifecycleState(
                        PridatraManager.PridatraLifecycleState.NOT_STARTED,
                        PridatraManager.PridatraLibraryError.INTERNAL
                    )
                    manager.updateVehicle(manager.driverManager.currentDriver(), false)
                }
            }
            // An HTTP failure without a response code means the connection itself failed
            exception.exceptionType == "HTTP" && exception.errorCode == -1 && !exception.message.contains(
                "code="
            ) -> {
                // Sets the error only when it differs, so repeated connection failures cause no
                // redundant state update.
                if (manager.libraryStateFlow.value.libraryError != PridatraManager.PridatraLibraryError.INTERNET_REQUIRED) {
                    manager.setLifecycleState(
                        manager.libraryStateFlow.value.libraryState,
                        PridatraManager.PridatraLibraryError.INTERNET_REQUIRED
                    )
                }
            }
        }
    }
}
