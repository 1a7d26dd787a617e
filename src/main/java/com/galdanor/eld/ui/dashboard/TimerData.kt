/*
 * Drive, cycle, shift and break maximums for dashboard timers, compared by value.
 */
package com.galdanor.eld.ui.dashboard

data class TimerData(
  val driveDuration: Long?,
  val cycleDuration: Long?,
  val shiftDuration: Long?,
  val breakDuration: Long?,
  val animated: Boolean = false
)
