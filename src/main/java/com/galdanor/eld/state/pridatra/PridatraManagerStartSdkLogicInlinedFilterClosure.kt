/*
 * Filters a string flow so that only the internet-available event passes, and only while the
 * manager's library state reads INTERNET_REQUIRED when that event arrives.
 */
package com.galdanor.eld.state.pridatra

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PridatraManagerStartSdkLogicInlinedFilterClosure(
    private val upstream: Flow<String>,
    private val manager: PridatraManager
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(InternetRequiredFilterCollector(collector, manager))
    }
}
