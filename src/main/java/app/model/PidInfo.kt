/*
 * Holds one PID reading as it is read from JSON: raw id, name, units, state, value, precision and
 * range. Its nested adapter reads such an object and turns it into a PidValue.PidValueData,
 * filling defaults for every missing part. Reading is the only supported direction, since write
 * emits nothing.
 */
package app.model

import app.device.ToStringHelper
import com.galdanor.deviceapi.entities.PidState
import com.galdanor.deviceapi.entities.PidType
import com.galdanor.deviceapi.entities.Unit
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import f5.c_2

class PidInfo(
    val id: Int?,
    val name: String? = null,
    private val unitEN: String? = null,
    private val unitSI: String? = null,
    @c_2("unit") private val unitType: Unit? = null,
    @c_2("state") private var pidState: PidState? = null,
    @c_2("val") val value: Double? = null,
    @c_2("per") private val precision: Int? = null,
    val valueRange: app.model.ValueRange? = null
) {
    class PidInfoTypeAdapter : TypeAdapter<PidValue>() {
        override fun write(out: JsonWriter, value: PidValue) {
            // do nothing
        }

        override fun read(reader: JsonReader): PidValue {
            // The helper's result may be null, and both branches below handle that, so the code
            // after the if never sees a null pidInfo.
            var pidInfo = ToStringHelper.fromJson(reader, PidInfo::class.java)
            if (pidInfo == null) {
                // An unreadable object becomes a placeholder with the UNKNOWN id, no value and
                // UNKNOWN state, rather than failing the read.
                pidInfo = PidInfo(id = PidType.UNKNOWN.id)
                pidInfo.pidState = PidState.UNKNOWN
            } else {
                // A missing state is replaced with UNKNOWN, so the record built below always
                // carries a non-null state.
                if (pidInfo.pidState == null) {
                    pidInfo.pidState = PidState.UNKNOWN
                }
            }
            return PidValue.PidValueData(
                pidInfo.id,
                pidInfo.name,
                pidInfo.pidState,
                UnitValue(
                    pidInfo.unitEN,
                    pidInfo.unitSI,
                    pidInfo.unitType ?: Unit.EN,
                    pidInfo.value,
                    if (pidInfo.precision != null) minOf(pidInfo.precision, MAX_PRECISION) else 0,
                    pidInfo.valueRange ?: app.model.ValueRange(0.0, 0.0)
                )
            )
        }
    }

    companion object {
        private const val MAX_PRECISION = 3
    }
}
