/*
 * A bordered, selectable list row that shows a guide's name and description from string resources
 * by inflating a two-text item layout into itself.
 */
package com.galdanor.eld.ui.settings.userguides

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.annotation.StringRes
import com.galdanor.eld.R
import app.binding.HorizontalItemBinding
import androidx.appcompat.content.res.AppCompatResources

class UserGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Inflating with attachToParent set to true adds the item layout as this view's child, so no
     * separate addView call is needed.
     */
    private val binding = HorizontalItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        background = AppCompatResources.getDrawable(context, R.drawable.bg_selectable_light_bordered)
    }

    fun setInformation(
        @StringRes nameRes: Int,
        @StringRes descriptionRes: Int
    ) {
        binding.valueView.setText(nameRes)
        binding.labelView.setText(descriptionRes)
    }
}
