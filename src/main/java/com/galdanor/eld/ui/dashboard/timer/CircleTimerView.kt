package com.galdanor.eld.ui.dashboard.timer

import android.content.Context
import android.util.AttributeSet
import com.galdanor.eld.ui.dashboard.ElapsedTimeView

/**
 * One round timer of the dashboard panels: the US cycle panel holds four, the Canadian panel
 * three.
 */
class CircleTimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ElapsedTimeView(context, attrs, defStyleAttr), TimerView
