package com.galdanor.eld.ui.events_constructor.indicate

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The column of duty status events the driver adds on the indicate additional hours screen.
 */
class AddStatusEventsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }
}
