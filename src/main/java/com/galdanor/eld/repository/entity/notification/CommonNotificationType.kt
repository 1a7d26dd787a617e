/*
 * Converts notification types to and from their stored database text, where each stored name
 * equals its constant name. fromDbName throws IllegalArgumentException when no constant matches,
 * so an unknown stored value fails instead of returning null.
 */
package com.galdanor.eld.repository.entity.notification

public enum class CommonNotificationType(
    internal val dbName: String
) {
    DISABLE_YM("DISABLE_YM"),
    DISABLE_PC("DISABLE_PC"),
    MISSING_REQUIRED_DATA_ELEMENTS("MISSING_REQUIRED_DATA_ELEMENTS"),
    PRIDATRA_VEHICLE_SUBSCRIPTION("PRIDATRA_VEHICLE_SUBSCRIPTION");

    public companion object {
        public fun fromDbName(dbName: String): CommonNotificationType {
            return values().firstOrNull { it.dbName == dbName }
                ?: throw IllegalArgumentException("Can not map $dbName to CommonNotificationType")
        }
    }
}
