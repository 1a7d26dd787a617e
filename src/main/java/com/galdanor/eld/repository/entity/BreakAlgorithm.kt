/*
 * Maps each break algorithm to one fixed string, which Gson uses through SerializedName and which
 * toType and fromType use to convert in either direction.
 */
package com.galdanor.eld.repository.entity

import com.google.gson.annotations.SerializedName

enum class BreakAlgorithm(private val type: String) {
    @SerializedName("None")
    NONE("None"),

    @SerializedName("ByDriving")
    BY_DRIVING("ByDriving"),

    @SerializedName("ByOnDuty")
    BY_ON_DUTY("ByOnDuty");

    fun getType(): String {
        return type
    }

    companion object {
        fun toType(breakAlgorithm: BreakAlgorithm): String {
            return breakAlgorithm.getType()
        }

        /**
         * The match is exact and case-sensitive, so any unknown or differently cased string throws
         * IllegalArgumentException instead of falling back to NONE.
         */
        fun fromType(breakAlgorithm: String): BreakAlgorithm {
            return values().firstOrNull { it.getType() == breakAlgorithm }
                ?: throw IllegalArgumentException(String.format("Can not map %s to BreakAlgorithm", breakAlgorithm))
        }
    }
}
