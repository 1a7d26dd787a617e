package com.galdanor.eld.ui.dashboard.timer

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * One round timer of the dashboard panels: the US cycle panel holds four, the Canadian panel
 * three.
 */
class CircleTimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
