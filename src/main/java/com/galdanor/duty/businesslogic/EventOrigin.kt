/*
 * Maps the numeric origin codes 1 to 4 to enum constants.
 */
package com.galdanor.duty.businesslogic

enum class EventOrigin constructor(val code: Int) {
  AUTOMATIC(1),
  DRIVER(2),
  AUTHENTICATED_USER(3),
  UNIDENTIFIED_DRIVER(4);

  companion object {

    @JvmStatic
    fun fromCode(integer: Int?): EventOrigin {
      for (eventOrigin in EventOrigin.values()) {
        if (integer != null
                && eventOrigin.code == integer) {
          return eventOrigin
        }
      }
      throw IllegalArgumentException(
              "Can not map $integer to EventOrigin")
    }
  }
}
