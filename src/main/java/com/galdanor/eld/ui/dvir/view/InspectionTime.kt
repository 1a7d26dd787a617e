package com.galdanor.eld.ui.dvir.view

/**
 * Time of an inspection with the time zone id of the company it is shown in.
 */
data class InspectionTime(val timestamp: Long, val orgOffset: Long)
