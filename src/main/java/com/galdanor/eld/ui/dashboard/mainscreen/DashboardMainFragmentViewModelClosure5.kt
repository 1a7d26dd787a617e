/*
 * Error handler whose only action is passing the Throwable to Logger.logError.
 */
package com.galdanor.eld.ui.dashboard.mainscreen

import logging.Logger

internal object DashboardMainFragmentViewModelClosure5 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Logger.logError(e)
    }
}
