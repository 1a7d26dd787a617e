/*
 * Shows one error entry as a code line and a message line. Construction inflates the entry layout
 * into this frame and finds both text views; setDTC can then be called again and again to refill
 * them.
 */
package com.galdanor.eld.ui.dtc.modularitems

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.galdanor.eld.R
import app.model.ErrorInfo2

class TroubleCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val troubleCodeMessageView: TextView
    private val troubleCodeView: TextView

    init {
        inflate(context, R.layout.fragment_dtc_error_entry, this)
        troubleCodeMessageView = findViewById(R.id.fault_description)
        troubleCodeView = findViewById(R.id.trouble_code)
    }

    fun setDTC(dtc: ErrorInfo2) {
        // Prefix and code are joined with no separator, so prefix "P" and code "0301" show as
        // "P0301".
        troubleCodeView.text = String.format("%s%s", dtc.prefix, dtc.code)
        troubleCodeMessageView.text = dtc.message
    }
}
