/*
 * Vertical linear layout that inflates a two-line text item. It fills the title, the subtitle and
 * the subtitle's start icon from styled attributes, with `highlightedNoteStyle` as the default
 * style attribute.
 */
package com.galdanor.eld.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.galdanor.eld.R
import app.binding.TwoLineTextItemBinding

class HighlightedNoteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.highlightedNoteStyle,
    defStyleRes: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val binding = TwoLineTextItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Set in code so the title and subtitle rows stack vertically.
        orientation = VERTICAL
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.HighlightedNoteView,
            defStyleAttr,
            defStyleRes
        )
        // styleable indices: 0 - title text, 1 - subtitle text, 2 - subtitle start icon
        binding.subtitle.text = a.getString(1)
        // The icon goes on the start side only; when the attribute is missing, `getDrawable`
        // yields null and no icon is shown.
        binding.subtitle.setCompoundDrawablesWithIntrinsicBounds(
            a.getDrawable(
                2
            ), null, null, null
        )
        binding.title.text = a.getString(0)
        a.recycle()
    }
}
