/*
 * Maps event records to the string and drawable resource ids the UI shows for them. Event names
 * and icons are chosen by type and then, for most types, by a numeric code; a code with no entry
 * yields null and logs an error naming the type and code. Origin and status map one to one, and
 * the cycle helpers turn a stored cycle value into a small code that selects title, subtitle and
 * description resources. Each when over an enum is used as an expression, so a new enum constant
 * will not compile until it is mapped here.
 */
package com.galdanor.eld.ui.utils

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galdanor.eld.R
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventStatus
import com.galdanor.eld.repository.EventType
import logging.Logger

object EventResources {

  @JvmStatic
  @StringRes
  fun getEventName(eventType: EventType, code: Int): Int? {
    return when (eventType) {
      EventType.CHANGE_STATUS -> when (code) {
        1 -> R.string.event_name_off_duty
        2 -> R.string.event_name_sleeper_berth
        3 -> R.string.event_name_driving
        4 -> R.string.event_name_on_duty
        else -> null
      }
      EventType.INTERMEDIATE_LOG -> R.string.event_name_intermediate_log
      EventType.SPECIAL_STATUS -> when (code) {
        0 -> R.string.event_name_special_status_cleared
        1 -> R.string.event_name_personal_conveyance
        2 -> R.string.event_name_yard_moves
        else -> null
      }
      EventType.CERTIFICATION -> R.string.event_name_certification
      // Any code other than 1 resolves to log out, so this branch never returns null, unlike the
      // icon lookup, which accepts only 1 and 2.
      EventType.AUTHORIZATION -> if (code == 1) R.string.event_name_log_in else R.string.event_name_log_out
      EventType.ENGINE -> when (code) {
        1, 2 -> R.string.event_name_engine_power_up
        3, 4 -> R.string.event_name_engine_shut_down
        else -> null
      }
      EventType.DIAGNOSTIC -> when (code) {
        1 -> R.string.event_name_malfunction_begin
        2 -> R.string.event_name_malfunction_end
        3 -> R.string.event_name_data_diagnostic_begin
        4 -> R.string.event_name_data_diagnostic_end
        else -> null
      }
      EventType.OFF_DUTY_DEFERRAL -> R.string.event_name_deferral
      EventType.CYCLE_CHANGED -> R.string.event_name_cycle_changed
      EventType.OZ_CHANGED -> R.string.event_name_oz_changed
      EventType.ADDITIONAL_HOURS_NOT_RECORDED -> R.string.event_name_additional_hours_not_recorded
    }.also {
      if (it == null) {
        Logger.error("EventFormatUtils", "Format name error for type: %s code: %d", eventType, code)
      }
    }
  }

  @JvmStatic
  @DrawableRes
  fun getEventIcon(eventType: EventType, code: Int): Int? {
    return when (eventType) {
      EventType.CHANGE_STATUS -> when (code) {
        1 -> R.drawable.ic_event_off_duty_15
        2 -> R.drawable.ic_event_sleeper_15
        3 -> R.drawable.ic_event_driving_15
        4 -> R.drawable.ic_event_on_duty_15
        else -> null
      }
      EventType.INTERMEDIATE_LOG -> R.drawable.ic_event_intermediate_15
      EventType.SPECIAL_STATUS -> when (code) {
        0 -> R.drawable.ic_event_special_status_cleared_15
        1 -> R.drawable.ic_event_personal_conveyancy_15
        2 -> R.drawable.ic_event_yard_movers_15
        else -> null
      }
      EventType.CERTIFICATION -> R.drawable.ic_event_certification_15
      EventType.AUTHORIZATION -> when (code) {
        1 -> R.drawable.ic_event_login_15
        2 -> R.drawable.ic_event_logout_15
        else -> null
      }
      EventType.ENGINE -> when (code) {
        1, 2 ->
          R.drawable.ic_event_engine_on_15
        3, 4 ->
          R.drawable.ic_event_engine_off_15
        else -> null
      }
      EventType.DIAGNOSTIC -> when (code) {
        1 -> R.drawable.ic_event_malfunction_en_15
        2, 4 -> R.drawable.ic_event_malfunction_dis_15
        3 ->
          R.drawable.ic_event_diagnostic_event_15
        else -> null
      }
      EventType.OFF_DUTY_DEFERRAL -> R.drawable.ic_event_deferral_15
      EventType.CYCLE_CHANGED -> R.drawable.ic_event_cycle_changed_15
      EventType.OZ_CHANGED -> R.drawable.ic_event_oz_changed_15
      EventType.ADDITIONAL_HOURS_NOT_RECORDED -> R.drawable.ic_event_additional_hours_not_recorded_15
    }.also {
      if (it == null) {
        Logger.error("EventFormatUtils", "Get image error for type: %s code: %d", eventType, code)
      }
    }
  }

  @JvmStatic
  @StringRes
  fun getOriginName(origin: EventOrigin): Int {
    return when (origin) {
      EventOrigin.AUTOMATIC -> R.string.automatic_record
      EventOrigin.DRIVER -> R.string.driver
      EventOrigin.AUTHENTICATED_USER -> R.string.authenticated_user
      EventOrigin.UNIDENTIFIED_DRIVER -> R.string.unidentified_driver
    }
  }

  @JvmStatic
  @StringRes
  fun getStatusName(status: EventStatus): Int {
    return when (status) {
      EventStatus.ACTIVE -> R.string.status_active
      EventStatus.INACTIVE_CHANGED -> R.string.status_inactive_changed
      EventStatus.INACTIVE_REQUESTED -> R.string.status_inactive_requested
      EventStatus.INACTIVE_REJECTED -> R.string.status_inactive_rejected
    }
  }

  @StringRes
  fun getCodeTitle(code: Int): Int {
    return when (code) {
      1 -> R.string.code_driving
      2 -> R.string.code_on_duty
      else -> R.string.code_off_duty
    }
  }

  /**
   * Turns 7 into 1 and 14 into 2, the codes the cycle title, subtitle and description lookups
   * recognise; any other value, null included, gives null.
   */
  fun mapCycleCode(code: Int?): Int? {
    return when (code) {
      7 -> 1
      14 -> 2
      else -> null
    }
  }

  /**
   * Any code other than 2 falls back to the same title as code 1.
   */
  @StringRes
  fun getCycleTitle(code: Int): Int {
    return when (code) {
      1 -> R.string.set_cycle_70_title
      2 -> R.string.cycle_less_than_six
      else -> R.string.set_cycle_70_title
    }
  }

  /**
   * Same fallback as getCycleTitle: everything except 2 gets code 1's subtitle.
   */
  @StringRes
  fun getCycleSubtitle(code: Int): Int {
    return when (code) {
      1 -> R.string.set_cycle_70_subtitle
      2 -> R.string.cycle_less_than_six_subtitle
      else -> R.string.set_cycle_70_subtitle
    }
  }

  /**
   * Unlike title and subtitle, the fallback here is a different resource from code 1's
   * description, so an unknown code shows text distinct from code 1.
   */
  @StringRes
  fun getCycleDescription(code: Int): Int {
    return when (code) {
      1 -> R.string.set_cycle_70_description
      2 -> R.string.cycle_less_than_six_description
      else -> R.string.set_cycle_60_description
    }
  }
}
