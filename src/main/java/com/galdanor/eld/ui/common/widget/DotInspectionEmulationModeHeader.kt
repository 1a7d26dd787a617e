/*
 * Frame layout that inflates the highlighted-note binding and attaches it as its child. It lets
 * callers change only the bottom padding of that inflated root.
 */
package com.galdanor.eld.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding.HighlightedNoteBinding

class DotInspectionEmulationModeHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val binding = HighlightedNoteBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The other three paddings are read back from the root, so only the bottom one changes.
     */
    fun setBottomPadding(paddingBottom: Int) {
        binding.root.setPadding(
            binding.root.paddingLeft,
            binding.root.paddingTop,
            binding.root.paddingRight,
            paddingBottom
        )
    }
}
