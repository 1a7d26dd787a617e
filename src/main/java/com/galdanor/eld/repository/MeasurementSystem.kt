/*
 * Lists imperial and metric unit systems with their stored type names.
 */
package com.galdanor.eld.repository

enum class MeasurementSystem(private val typeName: String) {
    IMPERIAL("Imperial"),
    METRIC("Metric");

    fun getTypeName(): String = typeName

    companion object {
        /**
         * Returns null for a null or unmatched name instead of throwing; matching is
         * case-sensitive.
         */
        fun fromTypeName(typeName: String?) =
            values().firstOrNull { measurementSystem: MeasurementSystem ->
                measurementSystem.getTypeName() == typeName
            }
    }
}
