/*
 * Defines a sealed PID record that holds an id, state, value type and timestamp. Its one subclass
 * adds a UnitValue.Value payload.
 */
package app.model

import com.galdanor.deviceapi.entities.PidState
import com.galdanor.deviceapi.entities.ValueType
import com.google.gson.annotations.SerializedName

/**
 * Base class for PID records whose timestamp can be replaced.
 */
sealed class PidRecord(
    private val id: Int?,
    private var timestamp: Long?,
    @SerializedName("state") private val pidState: PidState?,
    private val valueType: ValueType?
) {

    /**
     * The timestamp is the only field that can change after construction.
     */
    fun setTimestamp(timestamp: Long?) {
        this.timestamp = timestamp
    }

    class PidDataRecord(
        id: Int?,
        timestamp: Long?,
        pidState: PidState?,
        valueType: ValueType?,
        private val data: UnitValue.Value
    ) : PidRecord(id, timestamp, pidState, valueType)

}
