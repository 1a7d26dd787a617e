package com.galdanor.eld.ui.log

import com.galdanor.eld.ui.log.info.view.LogDisplayData

/** Publishes the built display data to the view model. */
class LogViewModelSubscribeSelectedLogClosure1x2(private val model: LogViewModel) : suspend (LogDisplayData) -> Unit {

    override suspend fun invoke(data: LogDisplayData) {
        // Each result replaces the previous value, so only the latest display data is kept.
        model.logDisplayData.postValue(data)
    }
}
