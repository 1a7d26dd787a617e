/*
 * Lists the three subscription states, each paired with the exact text used to look it up.
 */
package com.galdanor.eld.repository.entity.pridatra

enum class PridatraSubscriptionStatus(val typeName: String) {

    ACTIVE("Active"),
    ANALYTIC("Analytic"),
    NOT_ACTIVE("NotActive");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "NotActive" maps to NOT_ACTIVE, while "Not
         * Active" throws IllegalArgumentException naming the unmatched text.
         */
        fun fromTypeName(typeName: String): PridatraSubscriptionStatus =
            PridatraSubscriptionStatus.values().firstOrNull {
                it.typeName == typeName
            } ?: throw IllegalArgumentException("Can not map $typeName to PridatraSubscriptionStatus")
    }
}
