/*
 * Renders the dashboard's duty-status header: the status icon and label, the time spent in the
 * current status, the home-terminal clock, the speed and the motion status. Callers push a
 * StatusData snapshot through setStatusData, and each call redraws everything from that snapshot
 * and the current clock. The layout holds two containers, one used while the view is enabled and
 * one while it is disabled. Swapping between them also repoints timeView and homeTerminalTimeView
 * to the copies inside the container being shown. Four parallel when-mappings turn a status code
 * and its special-status subtype into a background, an icon, a label and the timestamp to count
 * from.
 */
package com.galdanor.eld.ui.dashboard.mainscreen

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galdanor.appcomponents.ui.utils.AnimationUtils
import com.galdanor.eld.R
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.EldState
import com.galdanor.eld.ui.utils.MeasurementFormatter
import app.mapping.DutyStatus
import kotlin.math.round
import time.Clock
import org.threeten.bp.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

class DutyStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * One refresh's inputs; enabled picks the container and the label style, and animated only
     * matters on a call where enabled actually changes.
     */
    data class StatusData(
        val animated: Boolean,
        val dutyStatus: DutyStatus,
        val speed: Float,
        val motionStatus: EldState.MotionStatus,
        val measurementSystem: MeasurementSystem,
        val enabled: Boolean
    )

    /**
     * Read on every setStatusData call to get the company's terminal time zone for the header
     * clock.
     */
    private val eldState: EldState = AppComponents.getInstance().eldState

    /**
     * Inflation has to run before the findViewById initializers below, because Kotlin runs init
     * blocks and property initializers in declaration order; moved after them, those non-null
     * lookups would fail.
     */
    init {
        View.inflate(context, R.layout.view_duty_status, this)
    }

    private val enabledContainerView: ViewGroup = findViewById(R.id.container_left_header_status)
    private val disabledContainerView: ViewGroup = findViewById(R.id.container_right_header_status)
    private val statusIconView: ImageView = findViewById(R.id.header_icon_status)
    private val placeholderView: TextView = findViewById(R.id.placeholder_status)
    private val statusContainerView: View = findViewById(R.id.container_inner_header_status)
    private val nameView: TextView = findViewById(R.id.header_text_status)
    /**
     * Kept as a var because swapContainersVisibility repoints it to the timer text inside
     * whichever container is visible; homeTerminalTimeView works the same way.
     */
    private var timeView: TextView = findViewById(R.id.header_status_timer)
    private val speedView: TextView = findViewById(R.id.header_status_speed)
    private var homeTerminalTimeView: TextView = findViewById(R.id.header_time)

    private val motionStatusView: TextView = findViewById(R.id.header_status_motion)

    private val timeFormat: DateTimeFormatter =
        Clock.getDateFormat(context.getString(R.string.timer_status_format))

    private val inMotionDutyStatusFormat: String =
        context.getString(R.string.value_format_in_motion_change_status)

    /**
     * Picks the timestamp the elapsed time counts from and renders it as days, hours, minutes and
     * seconds. An unknown or null code, or a null chosen timestamp, falls back to 0L.
     */
    private fun formatTime(
        dutyStatusCode: Int?,
        statusType: Int?,
        startTime: Long?,
        endTime: Long?
    ): String {
        // Status 1 with subtype 1 and status 4 with subtype 2 are counted from the end time
        val time = when (dutyStatusCode) {
            1 -> when (statusType) {
                1 -> endTime
                else -> startTime
            }

            2, 3 -> startTime
            4 -> when (statusType) {
                2 -> endTime
                else -> startTime
            }

            else -> null
        } ?: 0L

        // Each smaller unit is taken from what remains after removing the larger ones. For
        // example, a diff of 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second.
        val diff = Clock.currentTimeMillis() - time
        val days = TimeUnit.MILLISECONDS.toDays(diff)
        val hours = TimeUnit.MILLISECONDS.toHours(diff - TimeUnit.DAYS.toMillis(days))
        val minutes = TimeUnit.MILLISECONDS.toMinutes(diff - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours))
        val seconds = TimeUnit.MILLISECONDS.toSeconds(diff - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes))

        // The days format is used only once at least one whole day has passed; below that, hours
        // can run from 0 to 23.
        return if (days > 0) {
            context.getString(R.string.timer_status_time_with_days, days, hours, minutes, seconds)
        } else {
            context.getString(R.string.timer_status_time, hours, minutes, seconds)
        }
    }

    /**
     * Uses the same code mapping as getImage and getName: code 1 with subtype 1 and code 4 with
     * subtype 2 get their own entries, and null or unknown codes fall back to off duty.
     */
    @DrawableRes
    private fun getBackground(dutyStatusCode: Int?, statusType: Int?): Int {
        return when (dutyStatusCode) {
            1 -> when (statusType) {
                1 -> R.drawable.status_panel_personal_use
                else -> R.drawable.status_panel_off_duty
            }

            2 -> R.drawable.status_panel_sleeper
            3 -> R.drawable.status_panel_driving
            4 -> when (statusType) {
                2 -> R.drawable.status_panel_yard_moves
                else -> R.drawable.status_panel_on_duty
            }

            else -> R.drawable.status_panel_off_duty
        }
    }

    @DrawableRes
    private fun getImage(dutyStatusCode: Int?, statusType: Int?): Int {
        return when (dutyStatusCode) {
            1 -> {
                when (statusType) {
                    1 -> R.drawable.ic_driving_personal
                    else -> R.drawable.ic_off_duty
                }
            }

            2 -> R.drawable.ic_sleeper_berth
            3 -> R.drawable.ic_on_driving
            4 -> {
                when (statusType) {
                    2 -> R.drawable.ic_yard_moves
                    else -> R.drawable.ic_on_duty_not_driving
                }
            }

            else -> R.drawable.ic_off_duty
        }
    }

    /**
     * Sleeper berth is the only label that depends on the view's current isEnabled, which is why
     * setStatusData assigns isEnabled before it calls this.
     */
    @StringRes
    private fun getName(dutyStatusCode: Int?, statusType: Int?): Int {
        return when (dutyStatusCode) {
            1 -> {
                when (statusType) {
                    1 -> R.string.driving_personal
                    else -> R.string.off_duty_status_label
                }
            }

            2 -> {
                        if (isEnabled) R.string.sleeper_berth else R.string.sb_status
            }

            3 -> R.string.driving_status_label
            4 -> {
                when (statusType) {
                    2 -> R.string.yard_moves_status_label
                    else -> R.string.on_duty_not_driving
                }
            }

            else -> R.string.off_duty_status_label
        }
    }

    /**
     * Any other motion status leaves the previous text in place.
     */
    private fun setMotionStatusName(status: EldState.MotionStatus) {
        when (status) {
            EldState.MotionStatus.NOT_STATIONARY -> motionStatusView.setText(R.string.text_veh_not_stationary)
            EldState.MotionStatus.IN_MOTION -> motionStatusView.setText(R.string.veh_in_motion)
            else -> {}
        }
    }

    /**
     * Both timer text views are repointed on every swap so that later text writes land in the
     * container being shown. The two branches pass the containers to AnimationUtils in opposite
     * order.
     */
    private fun swapContainersVisibility(enabled: Boolean, animated: Boolean = true) {
        if (enabled) {
            timeView = findViewById(R.id.header_status_timer)
            homeTerminalTimeView = findViewById(R.id.header_time)
            if (animated) {
                AnimationUtils.crossFade(disabledContainerView, enabledContainerView)
            } else {
                AnimationUtils.swapVisibility(disabledContainerView, enabledContainerView)
            }
        } else {
            timeView = findViewById(R.id.header_status_timer_disabled)
            homeTerminalTimeView = findViewById(R.id.header_time_disabled)

            if (animated) {
                AnimationUtils.crossFade(enabledContainerView, disabledContainerView)
            } else {
                AnimationUtils.swapVisibility(enabledContainerView, disabledContainerView)
            }
        }
    }

    /**
     * setStatusData only swaps containers when the enabled flag changes, so on attach the
     * containers are synced to the current state without animation.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        swapContainersVisibility(isEnabled, false)
    }

    fun setStatusData(data: StatusData) {
        // The flag is compared before it is assigned, so the swap runs only on a real change and
        // repeated calls do not restart the animation.
        val enabledChanged = data.enabled != isEnabled
        isEnabled = data.enabled
        if (enabledChanged) {
            swapContainersVisibility(data.enabled, data.animated)
        }
        val dutyStatus = data.dutyStatus
        val speed = data.speed
        val motionStatus = data.motionStatus
        val measurementSystem = data.measurementSystem
        // The terminal clock is computed from the current time on each call, so it is only as
        // fresh as the last setStatusData call.
        val timeZone = eldState.company.terminalTimeZoneId
        val terminalTime =
            Clock.format(timeFormat, Clock.currentTimeMillis(), timeZone)
        homeTerminalTimeView.text = context.getString(R.string.home_time_holder_with_timezone, terminalTime)
        // Speeds below the threshold are shown as zero
        val displaySpeed = if (speed >= 0.31f) round(MeasurementFormatter.toTargetDistance(speed.toDouble(), measurementSystem))
            .toInt() else 0
        // The unit label follows measurementSystem. The number was converted for that same system
        // and rounded to the nearest whole value, so a converted 54.6 shows as 55.
        speedView.text = if (measurementSystem == MeasurementSystem.IMPERIAL)
            context.getString(R.string.speed_holder_mph, displaySpeed) else
            context.getString(R.string.speed_holder_kmh, displaySpeed)
        // Both null means there is no status: the status container is hidden and the placeholder
        // and outline icon are shown instead. getBackground with nulls gives the off-duty panel.
        if (dutyStatus.dutyStatus == null &&
            dutyStatus.specialStatus == null
        ) {
            statusContainerView.visibility = GONE
            setMotionStatusName(motionStatus)
            // Only the disabled container gets a status background; the enabled one keeps its own.
            disabledContainerView.setBackgroundResource(
                getBackground(dutyStatus.dutyStatus, dutyStatus.specialStatus)
            )
            placeholderView.visibility = VISIBLE
            statusIconView.setImageResource(R.drawable.ic_off_duty_outline)
        } else {
            statusContainerView.visibility = VISIBLE
            placeholderView.visibility = GONE
            val iconRes = getImage(dutyStatus.dutyStatus, dutyStatus.specialStatus)
            val statusLabel = getName(dutyStatus.dutyStatus, dutyStatus.specialStatus)
            // specialStatusStartTime goes into the endTime parameter, so personal use and yard
            // moves count from the special status's start, while other statuses count from
            // startTime.
            val time = formatTime(
                dutyStatus.dutyStatus,
                dutyStatus.specialStatus,
                dutyStatus.startTime,
                dutyStatus.specialStatusStartTime
            )
            nameView.setText(statusLabel)
            statusIconView.setImageResource(iconRes)
            // When enabled, only the elapsed time is shown. When disabled, the label and time are
            // merged into the in-motion message, and the motion text and background are refreshed
            // as well.
            if (isEnabled) {
                timeView.text = time
            } else {
                val message = String.format(
                    inMotionDutyStatusFormat,
                    context.getString(statusLabel), time
                )
                timeView.text = message
                setMotionStatusName(motionStatus)
                disabledContainerView.setBackgroundResource(
                    getBackground(dutyStatus.dutyStatus, dutyStatus.specialStatus)
                )
            }
        }
    }
}
