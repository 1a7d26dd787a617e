package com.galdanor.eld.repository.entity

import r6.c_2

enum class BreakAlgorithm(private val type: String) {
    @c_2("None")
    NONE("None"),

    @c_2("ByDriving")
    BY_DRIVING("ByDriving"),

    @c_2("ByOnDuty")
    BY_ON_DUTY("ByOnDuty");

    fun getType(): String {
        return type
    }

    companion object {
        fun toType(breakAlgorithm: BreakAlgorithm): String {
            return breakAlgorithm.getType()
        }

        fun fromType(breakAlgorithm: String): BreakAlgorithm {
            // Matching is exact and case-sensitive against the stored type string, so "byDriving"
            // or an empty string throws instead of falling back to NONE.
            return values().firstOrNull { it.getType() == breakAlgorithm }
                ?: throw IllegalArgumentException(String.format("Can not map %s to BreakAlgorithm", breakAlgorithm))
        }
    }
}
