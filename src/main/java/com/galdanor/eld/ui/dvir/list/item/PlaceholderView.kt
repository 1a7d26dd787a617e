/*
 * Text-only row shown in place of an empty section, holding a string resource that is formatted
 * with optional arguments.
 */
package com.galdanor.eld.ui.dvir.list.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareFrameLayout

class PlaceholderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : HorizontalInsetAwareFrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val textView: AppCompatTextView

    init {
        View.inflate(context, R.layout.view_inspection_placeholder, this)

        textView = findViewById(R.id.text)

        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val padding = resources.getDimensionPixelSize(R.dimen.fragment_horizontal_margin)
        setPadding(padding, 0, padding, 0)
    }

    /**
     * The spread operator forwards the varargs as format arguments. For example, the vehicle
     * placeholder passes the CMV number, while the history placeholder passes none.
     */
    fun setText(res: Int, vararg args: Any) {
        textView.text = context.getString(res, *args)
    }
}
