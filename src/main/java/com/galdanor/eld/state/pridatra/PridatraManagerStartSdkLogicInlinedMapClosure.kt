/*
 * Maps a string flow to a Unit flow: InternetAvailableMapCollector logs each element as a warning
 * and replaces it with Unit.
 */
package com.galdanor.eld.state.pridatra

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PridatraManagerStartSdkLogicInlinedMapClosure(private val upstream: Flow<String>) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(InternetAvailableMapCollector(collector))
    }
}
