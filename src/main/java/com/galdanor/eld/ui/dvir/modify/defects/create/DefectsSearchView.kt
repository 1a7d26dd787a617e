/*
 * Autocomplete field whose dropdown toggles open or closed on each touch-down and lists every
 * adapter entry whatever text is typed. The isDropdownShowing flag is set in showDropDown and
 * cleared by a dismiss listener that every constructor registers. The clear is posted, so a touch
 * handled before the posted reset still sees the popup as open and closes it rather than reopening
 * it.
 */
package com.galdanor.eld.ui.dvir.modify.defects.create

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.galdanor.appcomponents.ui.common.widget.InstantAutoCompleteTextView

class DefectsSearchView : InstantAutoCompleteTextView {

    private var isDropdownShowing: Boolean = false

    constructor(context: Context) : super(context) {
        setOnDismissListener { post { this.isDropdownShowing = false } }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setOnDismissListener { post { this.isDropdownShowing = false } }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {

        setOnDismissListener { post { this.isDropdownShowing = false } }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // toggle the dropdown on every touch down
        event ?: return super.onTouchEvent(event)

        if (event.action == MotionEvent.ACTION_DOWN) {
            if (isDropdownShowing) {
                dismissDropDown()
            } else {
                showDropDown()
            }
        }
        // The event still reaches the superclass, so normal text editing and focus handling
        // continue after the toggle.
        return super.onTouchEvent(event)
    }

    override fun performFiltering(text: CharSequence, keyCode: Int) {
        //always return all suggestions
        onFilterComplete(adapter.count)
    }

    override fun showDropDown() {
        super.showDropDown()
        isDropdownShowing = true
    }
}
