/*
 * Suspend callback that calls model.showLoading when no log value is present and does nothing when
 * a log is present.
 */
package com.galdanor.eld.ui.log

import com.galdanor.common.utils.OptionalValue
import app.eld.model.Log2

internal class LogViewModelSubscribeSelectedLogLogObservableClosure1x1(
    private val model: LogViewModel
) : suspend (OptionalValue<Log2>) -> Unit {
    override suspend fun invoke(log: OptionalValue<Log2>) {
        if (!log.isPresent) {
            model.showLoading()
        }
    }
}
