/*
 * Renders the driver takeover page. The layout is inflated once and its child views are cached in
 * init, then setters fill in the two names, the two status badges and the chevron. Each status
 * setter tints and labels its badge from a DriverStatus, or hides the badge when given null.
 */
package com.galdanor.eld.ui.dashboard.bottompanel

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.galdanor.eld.R

class DriversView(context: Context) : FrameLayout(context) {
    private val activeDriverName: TextView
    private val activeDriverStatusBadge: TextView
    private val coDriverName: TextView
    private val coDriverStatusBadge: TextView
    private val coDriverChevron: ImageView

    init {
        val root = inflate(context, R.layout.drivers, this)
        activeDriverName = root.findViewById(R.id.active_driver_name)
        activeDriverStatusBadge = root.findViewById(R.id.active_driver_status_badge)
        coDriverName = root.findViewById(R.id.co_driver_name)
        coDriverStatusBadge = root.findViewById(R.id.co_driver_status_badge)
        coDriverChevron = root.findViewById(R.id.chevron)
    }

    /**
     * Each status pairs a colour resource for the badge tint with a string resource for its label.
     */
    enum class DriverStatus(
        @ColorRes val backgroundTint: Int,
        @StringRes val label: Int
    ) {
        PERSONAL_USE(R.color.statusPersonalUseBgTint, R.string.status_personal_use),
        YARD_MOVES(R.color.statusYardMovesBgTint, R.string.status_yard_moves),
        DRIVING(R.color.statusDrivingBgTint, R.string.status_driving),
        ON_DUTY(R.color.statusOnDutyBgTint, R.string.status_on_duty),
        SLEEPER_BERTH(R.color.statusSleeperBerthBgTint, R.string.status_sleeper_berth),
        OFF_DUTY(R.color.statusOffDutyBgTint, R.string.status_off_duty)
    }

    fun setActiveDriverName(name: String) {
        activeDriverName.text = name
    }

    fun setActiveDriverStatus(status: DriverStatus?) {
        if (status != null) {
            // The colour state list is resolved against the current theme, so themed colours
            // apply.
            val cl = ResourcesCompat.getColorStateList(
                resources,
                status.backgroundTint,
                context.theme
            )
            ViewCompat.setBackgroundTintList(activeDriverStatusBadge, cl)
            activeDriverStatusBadge.setText(status.label)
        }
        // With null, the old tint and text stay set but the badge is hidden.
        activeDriverStatusBadge.visibility = if (status != null) View.VISIBLE else View.GONE
    }

    fun setChevronVisible(isVisible: Boolean) {
        // GONE also removes the space the chevron took in the layout.
        coDriverChevron.visibility = if (isVisible) VISIBLE else GONE
    }

    fun setCoDriverName(name: String) {
        coDriverName.text = name
    }

    fun setCoDriverStatus(status: DriverStatus?) {
        if (status != null) {
            ViewCompat.setBackgroundTintList(
                coDriverStatusBadge,
                ResourcesCompat.getColorStateList(
                    resources,
                    status.backgroundTint,
                    context.theme
                )
            )
            coDriverStatusBadge.setText(status.label)
        }
        // Same rule as the active driver badge: it is visible only when a status is given.
        coDriverStatusBadge.visibility = if (status != null) View.VISIBLE else View.GONE
    }
}
