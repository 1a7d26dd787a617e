/*
 * Shows the current duty status on the dashboard as an icon, a name, the time spent in it, the
 * home-terminal clock and the speed. Two containers hold parallel text views.
 * swapContainersVisibility shows one of them and repoints timeView and homeTerminalTimeView at the
 * views inside it, so setStatusData writes into whichever container is visible. Text is set only
 * by setStatusData, so after the enabled state changes, the newly shown container keeps its
 * earlier text until the next call.
 */
package com.galdanor.eld.ui.dashboard

import dutystatus.DutyStatusData

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.galdanor.appcomponents.ui.utils.AnimationUtils
import com.galdanor.eld.R
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.ObjectHolder

import dateutils.DateFormatUtils

import java.util.concurrent.TimeUnit

class DutyStatusView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) :
  FrameLayout(context, attrs, defStyleAttr) {

  /**
   * Taken once from the shared holder at construction; setStatusData reads its home terminal time
   * zone on every call.
   */
  private val eldState: EldState = ObjectHolder.getInstance().eldState

  /**
   * Must stay before the findViewById properties below: Kotlin runs initializers in declaration
   * order, and those lookups need the inflated children.
   */
  init {
    inflate(context, R.layout.v_change_duty_status, this)
  }

  private val enabledContainerView: ViewGroup = findViewById(R.id.status_container_enabled)
  private val disabledContainerView: ViewGroup = findViewById(R.id.status_container_disabled)
  private val statusIconView: ImageView = findViewById(R.id.dashboard_status_icon)
  private val placeholderView: TextView = findViewById(R.id.dashboard_status_text_placeholder)
  private val statusContainerView: View = findViewById(R.id.status_text_container)
  private val nameView: TextView = findViewById(R.id.status_name_text)
  /**
   * A var because swapContainersVisibility repoints it, together with homeTerminalTimeView, to the
   * enabled or disabled copy of the view.
   */
  private var timeView: TextView = findViewById(R.id.status_time_text)
  private val speedView: TextView = findViewById(R.id.status_speed_text_disabled)
  private var homeTerminalTimeView: TextView = findViewById(R.id.status_home_terminal_time_text)

  private val timeFormat = DateFormatUtils.getDateFormat(context.getString(R.string.dateformat_event_time))
  private val inMotionDutyStatusFormat =
    context.getString(R.string.format_duty_status_motion_format)

  /**
   * Formats the time elapsed since the status began. Personal use and yard moves count from the
   * sub-status start, other known statuses count from the status start, and a null timestamp or
   * unknown status falls back to 0. Example: 93,784,000 ms elapsed splits into 1 day, 2 hours, 3
   * minutes and 4 seconds, and because days > 0 the extended format gets all four values.
   */
  private fun formatTime(
    status: Int?,
    subStatus: Int?,
    time: Long?,
    altTime: Long?
  ): String {
    val startTimestamp: Long = when (status) {
      1 -> if (subStatus == 1) altTime else time
      4 -> if (subStatus == 2) altTime else time
      2, 3 -> time
      else -> null
    } ?: 0L

    val millis = DateFormatUtils.currentTime() - startTimestamp
    val days: Long = TimeUnit.MILLISECONDS.toDays(millis)
    val hours: Long = TimeUnit.MILLISECONDS.toHours(millis - TimeUnit.DAYS.toMillis(days))
    val minutes: Long =
      TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours))
    val seconds: Long =
      TimeUnit.MILLISECONDS.toSeconds(
        millis - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(
          minutes
        )
      )

    val result = if (days > 0) {
      context.getString(R.string.dateformat_status_time_extended, days, hours, minutes, seconds)
    } else {
      context.getString(R.string.dateformat_status_time, hours, minutes, seconds)
    }

    return result
  }

  /**
   * Returns -1 for a null or unrecognised status; the sub-status only matters for statuses 1 and
   * 4.
   */
  private fun getImage(status: Int?, subStatus: Int?): Int {
    return when (status) {
      1 -> if (subStatus == 1) R.drawable.status_personal_use else R.drawable.status_off_duty
      2 -> R.drawable.status_sleeper_berth
      3 -> R.drawable.status_driving
      4 -> if (subStatus == 2) R.drawable.status_yard_moves else R.drawable.status_on_duty
      else -> -1
    }
  }

  /**
   * Same mapping as getImage but returns a string resource; setStatusData uses its -1 result to
   * decide whether to show the placeholder.
   */
  private fun getName(status: Int?, subStatus: Int?): Int {
    return when (status) {
      1 -> if (subStatus == 1) R.string.event_name_personal_use else R.string.event_name_off_duty
      2 -> R.string.event_name_sleeping_berth
      3 -> R.string.event_name_driving
      4 -> if (subStatus == 2) R.string.event_name_yard_moves else R.string.event_name_on_duty
      else -> -1
    }
  }

  /**
   * The hidden container is made INVISIBLE rather than GONE, so in this FrameLayout it still keeps
   * its measured space.
   */
  private fun swapContainersVisibility(isEnabled: Boolean, animate: Boolean = true) {
    if (isEnabled) {
      timeView = findViewById(R.id.status_time_text)
      homeTerminalTimeView = findViewById(R.id.status_home_terminal_time_text)
      if (animate)
        AnimationUtils.crossfade(disabledContainerView, enabledContainerView)
      else {
        disabledContainerView.visibility = INVISIBLE
        enabledContainerView.visibility = VISIBLE
      }
    } else {
      timeView = findViewById(R.id.status_time_text_disabled)
      homeTerminalTimeView = findViewById(R.id.status_home_terminal_time_text_disabled)
      if (animate)
        AnimationUtils.crossfade(enabledContainerView, disabledContainerView)
      else {
        enabledContainerView.visibility = INVISIBLE
        disabledContainerView.visibility = VISIBLE
      }
    }
  }

  /**
   * Applies the current enabled state without animation, so the view first appears with the
   * matching container showing.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    swapContainersVisibility(isEnabled, false)
  }

  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    swapContainersVisibility(enabled)
  }

  fun setStatusData(status: DutyStatusData, speed: Float?) {
    // The placeholder is shown when the status is null or unknown; a null sub-status alone still
    // takes the normal branch.
    if (getName(status.status, status.subStatus) == -1) {
      statusContainerView.visibility = GONE
      placeholderView.visibility = VISIBLE
      statusIconView.setImageResource(R.drawable.status_empty)
    } else {
      statusContainerView.visibility = VISIBLE
      placeholderView.visibility = GONE
      val image = getImage(status.status, status.subStatus)
      val name = getName(status.status, status.subStatus)
      val time = formatTime(status.status, status.subStatus, status.statusStartTime, status.subStatusStartTime)

      nameView.setText(name)
      statusIconView.setImageResource(image)
      // When disabled, the time is wrapped in the in-motion format together with the status name.
      if (isEnabled)
        timeView.text = time
      else {
        val text = String.format(inMotionDutyStatusFormat, context.getString(name), time)
        timeView.text = text
      }
      val homeTerminalTime = DateFormatUtils.formatDateTime(
        timeFormat,
        DateFormatUtils.currentTime(),
        eldState.homeTerminal.timeZone
      )
      homeTerminalTimeView.text = context.getString(R.string.home_terminal_time, homeTerminalTime)
      // A null speed shows as 0; other speeds are truncated toward zero by toInt.
      val speedText = context.getString(R.string.format_speed, speed?.toInt() ?: 0)
      speedView.text = speedText
    }
  }
}
