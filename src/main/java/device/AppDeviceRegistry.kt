package device

import android.content.Context
import app.AppContextHolder
import com.galdanor.deviceapi.DeviceGeneration

/**
 * The hardware generation of every auto agent the app has connected to, by its serial number, as
 * the device reported it when it connected. Kept in the app's preferences across restarts.
 */
object AppDeviceRegistry {

    private val generations = java.util.concurrent.ConcurrentHashMap<String, DeviceGeneration>()

    private fun preferences() =
        AppContextHolder.get().getSharedPreferences("device-registry", Context.MODE_PRIVATE)

    /**
     * Loads the generations known from earlier runs.
     */
    @JvmStatic
    fun init() {
        preferences().all.forEach { (id, value) ->
            DeviceGeneration.values().firstOrNull { it.name == value }?.let { generations[id] = it }
        }
    }

    @JvmStatic
    fun register(autoAgentId: String, generation: DeviceGeneration) {
        generations[autoAgentId] = generation
        preferences().edit().putString(autoAgentId, generation.name).apply()
    }

    /**
     * UNKNOWN for an agent the app has not connected to.
     */
    @JvmStatic
    fun resolve(autoAgentId: String?): DeviceGeneration =
        autoAgentId?.let { generations[it] } ?: DeviceGeneration.UNKNOWN
}
