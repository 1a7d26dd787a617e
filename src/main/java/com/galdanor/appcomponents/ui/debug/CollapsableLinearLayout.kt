/*
 * A ConstraintLayout that inflates a title and a container and reads the title text and two icon
 * resource ids from XML attributes. Tapping the title shows or hides the container and swaps the
 * end icon to match. Children added after the binding exists are redirected into the container, so
 * layout content ends up inside the part that collapses.
 */
package com.galdanor.appcomponents.ui.debug

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import binding.SimpleLayoutBinding
import f.a_2
import res.Styleable

/** Utility to combine any view into collapsable layout */
class CollapsableLinearLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    val binding: SimpleLayoutBinding
    private val collapsedIconId: Int
    private val expandedIconId: Int

    init {
        binding = SimpleLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, Styleable.CollapsableLinearLayout)

        binding.title.text = typedArray.getText(Styleable.CollapsableLinearLayout_title)
        // -1 is the fallback when an attribute is absent. Both ids are kept in fields because the
        // click handler still needs them after the typed array is recycled.
        collapsedIconId = typedArray.getResourceId(Styleable.CollapsableLinearLayout_collapsedIcon, -1)
        expandedIconId = typedArray.getResourceId(Styleable.CollapsableLinearLayout_expandedIcon, -1)
        binding.title.setCompoundDrawablesWithIntrinsicBounds(null, null,
                a_2.b(context,
                        collapsedIconId),
                null)

        binding.title.setOnClickListener {
            with(binding.container) {
                // The container toggles between VISIBLE and GONE, so a hidden container takes no
                // space. The icon is then picked from the new state.
                visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
                val drawable: Drawable? = if (visibility == View.VISIBLE) {
                    a_2.b(context, expandedIconId)
                } else {
                    a_2.b(context, collapsedIconId)
                }
                binding.title.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
        }
        typedArray.recycle()
    }

    // May be called by the super constructor before the binding is set
    override fun addView(view: View, index: Int, params: ViewGroup.LayoutParams) {
        // Inflating the binding with attach set to true adds its root through this method while
        // binding is still unassigned. That root must therefore fall through to super rather than
        // go into the container.
        if (binding?.container != null) {
            binding.container.addView(view, index, params)
        } else {
            super.addView(view, index, params)
        }
    }
}
