/*
 * Holds one selected instant in epoch millis plus the date and time form fields that display it.
 * setDate and setTime each replace some fields of the current instant, read in the timeZoneOffset
 * zone, and store the result through setSelectedTime.
 */
package com.galdanor.eld.ui.common.architecture

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import org.threeten.bp.ZonedDateTime
import time.Clock
import validation.InputValidator

class DateTimePickerData(
    val timeZoneOffset: Long,
    timeValidators: List<InputValidator>,
    dateValidators: List<InputValidator>
) {

    private val selectedTime: MutableLiveData<Long> = MutableLiveData()

    val timeValidators = FormField(timeValidators)

    val dateValidators = FormField(dateValidators)

    private var minDate: ZonedDateTime? = null

    fun getSelectedTime(): LiveData<Long> = selectedTime

    fun getSelectedTimeMillis(): Long = selectedTime.value ?: 0

    /**
     * month is 0-based. withMonth clamps an invalid day, so day 31 moved into a 30-day month
     * becomes 30 before withDayOfMonth sets the requested day.
     */
    fun setDate(year: Int, month: Int, day: Int) {
        setSelectedTime(
            Clock.zonedDateTime(selectedTime.value ?: 0, timeZoneOffset)
                ?.withYear(year)
                ?.withMonth(month + 1)
                ?.withDayOfMonth(day)
                ?.toInstant()
                ?.toEpochMilli() ?: 0
        )
    }

    fun setTime(hour: Int, minute: Int) {
        // Seconds and nanos of the prior value stay: 10:15:42 with setTime(9, 30) gives 09:30:42.
        val dateMillis = Clock.zonedDateTime(selectedTime.value ?: 0, timeZoneOffset)
            ?.withHour(hour)
            ?.withMinute(minute)
            ?.toInstant()
            ?.toEpochMilli()
            ?: 0L

        val minDateMillis = minDate?.toInstant()?.toEpochMilli()

        if (minDateMillis != null && dateMillis > minDateMillis) {
            setSelectedTime(minDateMillis)
        } else {
            setSelectedTime(dateMillis)
        }
    }

    fun isValid(): Boolean {
        // The non-short-circuit and runs both validators, so both fields are validated even when
        // the first fails.
        return dateValidators.validate() and timeValidators.validate()
    }

    fun setSelectedTime(millis: Long) {
        // Uses LiveData setValue, so callers must be on the main thread.
        selectedTime.value = Clock.zonedDateTime(millis, timeZoneOffset)
            .toInstant()
            .toEpochMilli()
    }
}
