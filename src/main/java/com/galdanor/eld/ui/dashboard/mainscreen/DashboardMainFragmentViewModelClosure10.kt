/*
 * Error handler that hands every Throwable to Logger.logAndThrow.
 */
package com.galdanor.eld.ui.dashboard.mainscreen

import logging.Logger

internal object DashboardMainFragmentViewModelClosure10 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Logger.logAndThrow(e)
    }
}
