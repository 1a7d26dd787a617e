package app.model

import com.galdanor.deviceapi.entities.PidState
import com.galdanor.deviceapi.entities.ValueType
import f5.c_2

/**
 * Base class for PID records whose timestamp can be replaced.
 */
sealed class PidRecord(
    private val id: Int?,
    private var timestamp: Long?,
    @c_2("state") private val pidState: PidState?,
    private val valueType: ValueType?
) {

    /**
     * The timestamp is the only mutable field; null is accepted and stored as is.
     */
    fun setTimestamp(timestamp: Long?) {
        this.timestamp = timestamp
    }

    /**
     * Carries the record's payload alongside the shared id, timestamp, state and value type.
     */
    class PidDataRecord(
        id: Int?,
        timestamp: Long?,
        pidState: PidState?,
        valueType: ValueType?,
        private val data: CertifyLogActionListener.Data
    ) : PidRecord(id, timestamp, pidState, valueType)

}
