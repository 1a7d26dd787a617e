/*
 * Maps the status labels "Active" and "NotActive" to enum constants. Matching is exact and
 * case-sensitive, and any other label throws IllegalArgumentException.
 */
package com.galdanor.eld.repository.entity.subscription

public enum class SubscriptionStatus(
    internal val typeName: String
) {

  ACTIVE("Active"),
  NOT_ACTIVE("NotActive");

  public companion object {
    public fun fromTypeName(typeName: String): SubscriptionStatus {
      return values().firstOrNull { it.typeName == typeName }
          ?: throw IllegalArgumentException(String.format("Can not map %s to SubscriptionStatus", typeName))
    }
  }
}
