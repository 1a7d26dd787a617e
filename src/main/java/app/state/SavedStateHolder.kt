package app.state

import android.os.Bundle
import bundles.createBundle
import kotlinx.coroutines.flow.MutableStateFlow
import registry.StateRegistry
import registry.normalizeBundle

class SavedStateHolder(initialState: Map<String, Any?> = emptyMap()) {

    // LinkedHashMap preserving the order of saved initialState entries
    val values: MutableMap<String, Any?> = initialState.toMutableMap()

    // Providers whose values are written into the saved state.
    private val valueProviders: MutableMap<String, StateRegistry.StateProvider> = mutableMapOf()

    // Flows updated by [set] and cleared by [remove].
    private val liveFlows: MutableMap<String, MutableStateFlow<Any?>> = mutableMapOf()

    // Flows whose non-null values take precedence over [values].
    val flows: MutableMap<String, MutableStateFlow<Any?>> = mutableMapOf()

    /**
     * Returns true if [values] holds an entry for [key].
     */
    fun containsKey(key: String): Boolean {
        return key in values
    }

    /**
     * Returns the current value of the key, preferring a non-null value of its flow.
     * On a class cast failure the key is removed and null is returned.
     *
     * @param key The identifier for the value
     */
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: String): T? {
        // A flow wins only while its value is non-null. A flow holding null falls back to the
        // entry in values, e.g. flow null and values "a" returns "a".
        return try {
            (flows[key]?.value ?: values[key]) as T?
        } catch (e: ClassCastException) {
            // Drops the key from values and from both flow maps, so later reads return null
            // instead of failing again.
            remove<T>(key)
            null
        }
    }

    /**
     * Removes the value and any flows associated with the given key.
     *
     * @param key The identifier for the value
     * @return the removed value
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> remove(key: String): T? {
        val value = values.remove(key)
        liveFlows.remove(key)
        flows.remove(key)
        return value as T?
    }

    /**
     * Stores a value for the given key, replacing any previous one,
     * and pushes it to the flows registered for that key.
     *
     * @param key The identifier for the value
     * @param value The new value associated with the given key
     */
    operator fun <T> set(key: String, value: T?) {
        // An entry whose value is null still counts for containsKey.
        values[key] = value
        // Pushes the value to both flow maps so collectors of either one see it.
        liveFlows[key]?.value = value
        flows[key]?.value = value
    }

    // Copies flow and provider values into [values], then packs all of them into a Bundle.
    private fun saveState(): Bundle {
        // Loops over snapshots so providers or set calls may change the maps during saving.
        // Providers run after flows, so a key held by both is saved with the provider's value.
        for ((key, flow) in flows.toMap()) {
            set(key, flow.value)
        }
        for ((key, provider) in valueProviders.toMap()) {
            set(key, provider.provideValue())
        }
        // Entries go into the Bundle in the order of values, which keeps insertion order.
        val pairs = values.map { (key, value) -> key to value }.toTypedArray()
        val bundle = createBundle(*pairs)
        normalizeBundle(bundle)
        return bundle
    }

    /**
     * Provider that the owner of this saved state calls to save it.
     */
    val savedStateProvider: StateRegistry.StateProvider = StateRegistry.StateProvider { saveState() }
}
