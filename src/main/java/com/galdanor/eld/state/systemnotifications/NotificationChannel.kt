/*
 * Defines the app's notification channels, each with a fixed string id, string resources for its
 * user-visible name and description, a raw sound resource and a badge flag. Name and description
 * are kept as resource ids and resolved against a caller's Context.
 */
package com.galdanor.eld.state.systemnotifications

import android.content.Context
import androidx.annotation.StringRes
import com.galdanor.eld.R

/**
 * The sound and badge parameters have defaults of 0 and false, so an entry may pass only its id,
 * name and description, as GENERAL does.
 */
enum class NotificationChannel(
  val id: String,
  @StringRes private val channelName: Int,
  @StringRes private val description: Int,
  val notificationSound: Int = 0,
  val isShowBadge: Boolean = false
) {
  GENERAL("com.galdanor.eld.notification.general", R.string.general_notification_channel_name, R.string.general_notification_channel_description),
  /**
   * DUTY_STATUS, LOGOUT and PRIDATRA share the same sound resource and show a badge; GENERAL
   * keeps the defaults.
   */
  DUTY_STATUS("com.galdanor.eld.notification.duty_status", R.string.duty_status_notification_channel_name, R.string.duty_status_notification_channel_description, R.raw.duty_status, true),
  LOGOUT("com.galdanor.eld.notification.logout", R.string.logout_notification_channel_name, R.string.logout_notification_channel_description, R.raw.duty_status, true),
  PRIDATRA("com.galdanor.eld.notification.drivewize", R.string.driving_status_notification_channel_name, R.string.driving_status_notification_channel_description, R.raw.duty_status, true);

  /**
   * Looks up the string on every call without caching it, so the text follows the Context's
   * current configuration.
   */
  fun getChannelName(context: Context): String = context.getString(channelName)
  fun getDescription(context: Context): String = context.getString(description)
}
