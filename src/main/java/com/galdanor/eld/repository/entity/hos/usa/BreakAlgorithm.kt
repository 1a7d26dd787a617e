/*
 * Maps the break algorithm names "None", "ByDriving" and "ByOnDuty" to enum constants and back.
 * Gson reads and writes JSON through the SerializedName labels, while fromType and toType convert
 * the same strings by hand.
 */
package com.galdanor.eld.repository.entity.hos.usa

import com.google.gson.annotations.SerializedName

public enum class BreakAlgorithm(
    internal val type: String
) {

    @SerializedName("None") NONE("None"),
    @SerializedName("ByDriving") BY_DRIVING("ByDriving"),
    @SerializedName("ByOnDuty") BY_ON_DUTY("ByOnDuty");

    public companion object {
        /**
         * The match is exact and case-sensitive, so "byDriving" throws IllegalArgumentException
         * instead of returning BY_DRIVING.
         */
        public fun fromType(breakAlgorithm: String): BreakAlgorithm {
            return BreakAlgorithm.values().firstOrNull { it.type == breakAlgorithm }
                ?: throw IllegalArgumentException(String.format("Can not map %s to BreakAlgorithm", breakAlgorithm))
        }

        public fun toType(breakAlgorithm: BreakAlgorithm): String {
            return breakAlgorithm.type
        }
    }
}
