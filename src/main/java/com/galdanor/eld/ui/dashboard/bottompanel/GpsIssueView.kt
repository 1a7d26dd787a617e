/*
 * Shows a GPS-problem message taken from a LocationServiceState and runs that state's action when
 * the message area is tapped. The layout is inflated once in init, and setData fills in the text
 * and click handler each time it is called.
 */
package com.galdanor.eld.ui.dashboard.bottompanel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galdanor.appcomponents.ui.common.throttleClick
import com.galdanor.eld.R
import com.galdanor.eld.ui.dashboard.eldstatus.EldStatusInfo.LocationServiceState

/**
 * A view which displays a generic message about GPS related problem and a real reason for it.
 *
 * @see LocationServiceState
 */
class GpsIssueView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val root: View
    private val gpsIssueText: TextView

    init {
        // Inflating with this as the parent attaches the layout directly, so the lookups below
        // search within it.
        val view = inflate(context, R.layout.view_gps_issue, this)

        root = view.findViewById(R.id.gps_issue_root)
        gpsIssueText = view.findViewById(R.id.view_gps_issue_text)

        // The view fills its parent unless a caller replaces these layout params.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    fun setData(state: LocationServiceState) {
        // NO_SERVICE shows a fixed string, and every other state uses its own description
        // resource.
        val gpsIssueTextResId: String = when (state) {
            LocationServiceState.NO_SERVICE -> context.getString(R.string.gps_info_status_not_available)
            else -> context.getString(state.description)
        }
        gpsIssueText.text =gpsIssueTextResId
        root.throttleClick({ state.runAction(context) })
    }

    /**
     * Enabled is pushed down to root because root, not this view, holds the click handler.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        root.isEnabled = enabled
    }
}
