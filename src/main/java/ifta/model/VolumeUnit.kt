/*
 * Value object pairing a volume unit's id with its name and abbreviation.
 */
package ifta.model

data class VolumeUnit(val id: Long,
                       val name: String,
                       val abbreviation: String)
