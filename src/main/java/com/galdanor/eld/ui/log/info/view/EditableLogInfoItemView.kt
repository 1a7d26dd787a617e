/*
 * A labelled text-input field that implements LogInfoView2 and renders its EditText from a stored
 * value plus an editable flag. setValue and setEditable each re-render through updateValueText, so
 * they can be called in either order and the text always matches the latest pair. Its hint and
 * starting editable state come from XML attributes, and editable defaults to true.
 */
package com.galdanor.eld.ui.log.info.view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import androidx.annotation.StringRes
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.widget.TextInputLayout

class EditableLogInfoItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.textInputStyle
) : TextInputLayout(context, attrs, defStyleAttr), LogInfoView2 {
    /**
     * Kept apart from the EditText text, so switching a field back to editable with a null value
     * shows empty text instead of keeping the placeholder.
     */
    private var value: String? = null
    private var editable: Boolean = true

    init {
        View.inflate(context, R.layout.view_editable_log_info_item, this)
        setPadding(0, 0, 0, resources.getDimensionPixelOffset(R.dimen.space_m))
        val arr = context.obtainStyledAttributes(attrs, R.styleable.EditableLogInfoItemView)
        setHint(arr.getString(R.styleable.EditableLogInfoItemView_title))
        setEditable(arr.getBoolean(R.styleable.EditableLogInfoItemView_editable, true))
        arr.recycle()
    }

    private fun updateValueText() {
        // Read-only fields show a placeholder instead of an empty value
        val text = if (value.isNullOrEmpty() && !editable) {
            resources.getString(R.string.value_empty)
        } else {
            value
        }
        editText?.setText(text)
    }

    fun setEditable(editable: Boolean) {
        this.editable = editable
        isEnabled = editable
        updateValueText()
    }

    /**
     * Replaces any existing input filters with a single length limit, and does nothing while no
     * EditText is attached.
     */
    fun setMaxLengthFilter(length: Int) {
        editText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
    }

    override fun setTitle(@StringRes res: Int) {
        hint = context.getString(res)
    }

    override fun setValue(value: String?) {
        this.value = value
        updateValueText()
    }
}
