/*
 * A checkable tile for SingleChoiceGroup that inflates a layout with two icons and a label. It
 * fills the second icon and the label from XML attributes and shows the first icon only while
 * checked. setChecked updates that visibility, refreshes the drawable state so state-based
 * backgrounds redraw, and then notifies the listener the group installed.
 */
package com.galdanor.eld.ui.connect.selectaatype

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.withStyledAttributes
import com.galdanor.appcomponents.ui.common.SingleChoiceGroup
import com.galdanor.eld.R
import app.binding.ViewAatypeBinding

class AATypeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyleAttr
), SingleChoiceGroup.Checkable {

    private val binding: ViewAatypeBinding = ViewAatypeBinding.inflate(LayoutInflater.from(context), this)
    private var checked = false
    private var listener: SingleChoiceGroup.Checkable.CheckedChangeListener? = null

    init {
        // Attributes are read by position in the AATypeView styleable array: index 0 gives the
        // second icon's drawable and index 1 gives the label text.
        context.withStyledAttributes(attrs, R.styleable.AATypeView) {
            binding.secondIcon.setImageResource(getResourceId(0, 0))
            binding.label.setText(getResourceId(1, 0))
        }
    }

    override fun isChecked() = checked

    override fun toggle() {
        setChecked(!isChecked())
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        binding.firstIcon.visibility = if (checked) View.VISIBLE else View.INVISIBLE
        refreshDrawableState()
        // The listener is called on every setChecked, even when the value does not change.
        listener?.onCheckedChanged(this, checked)
    }

    override fun setOnCheckedChangeListener(listener: SingleChoiceGroup.Checkable.CheckedChangeListener) {
        this.listener = listener
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Reserve room for the checked and checkable states
        val drawableState = super.onCreateDrawableState(extraSpace + 2)
        val selectedState = intArrayOf(
            if (checked) android.R.attr.state_checked else 0,
            android.R.attr.checkable
        )
        return View.mergeDrawableStates(drawableState, selectedState)
    }
}
