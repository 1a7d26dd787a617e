/*
 * Maps the three supported countries to fixed numeric ids and database names, and resolves a
 * stored name back to its constant.
 */
package com.galdanor.eld.repository

enum class Country(private val id: Long, private val dbName: String) {
    USA(1, "USA"),
    CANADA(2, "Canada"),
    MEXICO(3, "Mexico");

    fun getId(): Long = id

    fun getDbName(): String = dbName

    companion object {
        /**
         * Matching is exact and case-sensitive, so "usa" fails; an unknown name throws
         * IllegalArgumentException with the formatted message instead of returning null.
         */
        fun fromDbName(dbName: String): Country {
            val country =
                values().firstOrNull { country: Country -> country.getDbName() == dbName }.also {
                    requireNotNull(it) {
                        String.format("Can not map %s to Country", dbName)
                    }
                }
            return requireNotNull(country)
        }
    }
}
