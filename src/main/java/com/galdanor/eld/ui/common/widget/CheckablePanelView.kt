/*
 * Panel with an image, a title and a check indicator, filled once from styled attributes, that
 * takes part in `SingleChoiceGroup` selection. The checked state lives in `checkedPanel`.
 * `setChecked` changes the indicator's visibility, refreshes the drawable state and notifies the
 * listener. `onCreateDrawableState` then adds `state_checked` when checked and always adds
 * `checkable`.
 */
package com.galdanor.eld.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.galdanor.appcomponents.ui.common.SingleChoiceGroup
import com.galdanor.eld.R

/**
 * Panel with an image and a title that can be checked inside a [SingleChoiceGroup].
 *
 * Attributes:
 * - `src` - drawable to display
 * - `title` - title text
 */
class CheckablePanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), SingleChoiceGroup.Checkable {
    var checkView: View
    /**
     * Read by `isChecked` and `onCreateDrawableState`; assigning it directly skips the indicator,
     * the drawable refresh and the listener, which only `setChecked` updates.
     */
    var checkedPanel = false
    var listener: SingleChoiceGroup.Checkable.CheckedChangeListener? = null

    init {
        inflate(context, R.layout.layout_checkable_panel, this)
        checkView = findViewById(R.id.ez_panel_checked)
        val a = context.obtainStyledAttributes(attrs, R.styleable.CheckablePanelView)
        findViewById<ImageView>(R.id.ez_panel_image).setImageResource(
            a.getResourceId(
                R.styleable.CheckablePanelView_src,
                0
            )
        )
        val titleRes = a.getResourceId(
            R.styleable.CheckablePanelView_title,
            0
        )
        // When the `title` attribute is absent the id is 0, and the layout's own title text is
        // left unchanged.
        if (titleRes != 0) {
            findViewById<TextView>(R.id.ez_panel_title).setText(titleRes)
        }
        a.recycle()
    }

    override fun isChecked(): Boolean {
        return checkedPanel
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Two extra slots hold both custom entries; when unchecked the pair is {0, `checkable`}.
        val drawableState = super.onCreateDrawableState(extraSpace + 2)
        val customState = intArrayOf(
            if (checkedPanel) android.R.attr.state_checked else 0,
            android.R.attr.checkable
        )
        return mergeDrawableStates(drawableState, customState)
    }

    override fun setChecked(checked: Boolean) {
        checkedPanel = checked
        // `INVISIBLE` keeps the indicator's layout space, so checking a panel does not change its
        // size.
        checkView.visibility = if (checked) VISIBLE else INVISIBLE
        refreshDrawableState()
        // The listener is called on every call, even if the value did not change.
        if (listener != null) {
            listener!!.onCheckedChanged(this, checked)
        }
    }

    override fun setOnCheckedChangeListener(listener: SingleChoiceGroup.Checkable.CheckedChangeListener) {
        this.listener = listener
    }

    override fun toggle() {
        // Property syntax routes through `isChecked()` and `setChecked`, so toggling also updates
        // the indicator and notifies the listener.
        isChecked = !isChecked
    }
}
