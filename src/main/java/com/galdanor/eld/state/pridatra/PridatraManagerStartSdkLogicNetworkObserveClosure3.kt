/*
 * Flow builder block that emits exactly one Unit, so collectors of the resulting flow see a single
 * signal.
 */
package com.galdanor.eld.state.pridatra

import kotlinx.coroutines.flow.FlowCollector

@Suppress("RedundantSuspendModifier")
internal class PridatraManagerStartSdkLogicNetworkObserveClosure3 : suspend (FlowCollector<Unit>) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<Unit>) {
        collector.emit(Unit)
    }
}
