/*
 * True only when the rule's cycle day count is exactly seven.
 */
package app.hos.usa

val UsaCycleRule.isSevenDayCycle: Boolean get() = cycleDayCount == 7
