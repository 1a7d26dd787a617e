package com.galdanor.eld.repository.entity.hos.usa

import f5.c_2

/**
 * Each constant carries its persisted string in type; fromType and toType translate both ways, and
 * renaming a constant leaves stored values valid only while type is unchanged.
 */
public enum class BreakAlgorithm(
    internal val type: String
) {

    @c_2("None") NONE("None"),
    @c_2("ByDriving") BY_DRIVING("ByDriving"),
    @c_2("ByOnDuty") BY_ON_DUTY("ByOnDuty");

    public companion object {
        /**
         * Matching is exact and case-sensitive; an unknown string throws IllegalArgumentException
         * rather than falling back to NONE.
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
