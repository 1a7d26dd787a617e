/*
 * Wraps a spinner in a LinearLayout together with an error text and a frame whose foreground marks
 * the error state. All three views are inflated from one layout in init. Callers reach the spinner
 * directly and switch the error state with showError.
 */
package com.galdanor.eld.ui.dvir.modify.signature.mechanic

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galdanor.eld.R

class SpinnerWithErrorMessage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val errorMessage: TextView
    private val rootSpinnerLayout: FrameLayout
    val spinner: Spinner

    init {
        val view = inflate(context, R.layout.spinner_error_message_layout, this)
        errorMessage = view.findViewById(R.id.errorMessage)
        rootSpinnerLayout = view.findViewById(R.id.rootSpinnerLayout)
        spinner = view.findViewById(R.id.spinner)
    }

    /**
     * True makes the message visible and lays the edit_text_error drawable over the spinner frame.
     * False hides the message and clears the foreground.
     */
    fun showError(hasError: Boolean) {
        if (hasError) {
            errorMessage.visibility = VISIBLE
            rootSpinnerLayout.foreground = ContextCompat.getDrawable(context, R.drawable.edit_text_error)
        } else {
            errorMessage.visibility = GONE
            rootSpinnerLayout.foreground = null
        }
    }
}
