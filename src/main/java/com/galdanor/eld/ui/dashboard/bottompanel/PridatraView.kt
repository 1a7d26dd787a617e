/*
 * Binds a PridatraProblem into an inflated icon and text layout and passes its enabled state on to
 * that layout.
 */
package com.galdanor.eld.ui.dashboard.bottompanel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.galdanor.appcomponents.ui.common.throttleClick
import app.binding.IconTextItemBinding

/**
 * One Pridatra problem page, showing text from string resources and running the problem's action
 * on tap.
 */
class PridatraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttrs, defStyleRes) {

    /**
     * Attaching to this view makes the inflated layout its child.
     */
    private val binding = IconTextItemBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
    }

    fun setData(data: BottomPanelProblem.PridatraProblem) {
        // A null title or message leaves the text already shown unchanged.
        data.title?.let { binding.titleText.text = context.getString(it) }
        data.message?.let {
            binding.valueText.text = context.getString(it)
        }
        // Each call replaces the click handler. The action is read when tapped, and a null action
        // makes the tap do nothing.
        binding.root.throttleClick({ data.action?.perform(context) })
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The clickable root follows this view's enabled state.
        binding.root.isEnabled = enabled
    }
}
