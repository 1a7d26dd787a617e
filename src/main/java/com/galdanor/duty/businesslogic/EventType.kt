/*
 * Maps event type codes to constants; fromCode throws IllegalStateException for null or any code
 * other than 1 or 3.
 */
package com.galdanor.duty.businesslogic

/**
 * Represents duty event type.
 */
enum class EventType(val code: Int) {
  CHANGE_STATUS(1),
  SPECIAL_STATUS(3);

  companion object {

    @JvmStatic
    fun fromCode(integer: Int?): EventType {
      if (integer != null) {
        for (type in EventType.values()) {
          if (type.code == integer) {
            return type
          }
        }
      }
      throw IllegalStateException("unacceptable code")
    }
  }
}
