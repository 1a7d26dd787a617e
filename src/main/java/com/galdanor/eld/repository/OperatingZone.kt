package com.galdanor.eld.repository

/**
 * The zone a driver operates in. The id is the zone's number in the Canadian ELD standard
 * (1 south of latitude 60°N, 2 north of it, 3 the United States); the zone name is what the
 * server and the database store. The maximum odometer jump is the distance, in miles (the
 * odometer's unit), the vehicle may move without a valid position before the position counts
 * as missing: 5 km in Canada, 5 miles in the United States.
 */
enum class OperatingZone(
    val id: Long,
    val zoneName: String,
    val country: Country,
    val measurementSystem: MeasurementSystem,
    val maxOdometerJump: Double,
) {
    CANADA_SOUTH(1, "CanadaSouth", Country.CANADA, MeasurementSystem.METRIC, 5 / 1.609344),
    CANADA_NORTH(2, "CanadaNorth", Country.CANADA, MeasurementSystem.METRIC, 5 / 1.609344),
    USA(3, "USA", Country.USA, MeasurementSystem.IMPERIAL, 5.0);

    /** The form kept in secure storage between launches. */
    val storageValue: String
        get() = id.toString()

    fun isUsa(): Boolean = country == Country.USA

    fun isCanada(): Boolean = country == Country.CANADA

    companion object {
        /**
         * The zone of a stored value; throws NoSuchElementException for a value no zone stores.
         */
        @JvmStatic
        fun fromValue(value: String?): OperatingZone = values().first { it.storageValue == value }

        /** The zone of a stored name, or null for an unknown name. */
        @JvmStatic
        fun fromZoneName(zoneName: String?): OperatingZone? = values().firstOrNull { it.zoneName == zoneName }
    }
}
