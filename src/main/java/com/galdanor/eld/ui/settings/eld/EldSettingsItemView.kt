/*
 * A settings row that inflates an icon-and-label layout into itself, applies spacing_l as left and
 * right padding, and sets a background drawable. setData sets the icon and label text shown by the
 * row.
 */
package com.galdanor.eld.ui.settings.eld

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout
import app.binding.IconLabelItemBinding
import androidx.appcompat.content.res.AppCompatResources

class EldSettingsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : HorizontalInsetAwareConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Passing this as the parent places the inflated icon and label directly inside this layout.
     */
    private val binding = IconLabelItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        val defaultHorizontalPadding = resources.getDimensionPixelSize(R.dimen.spacing_l)
        setPadding(defaultHorizontalPadding, 0, defaultHorizontalPadding, 0)
        background = ResourcesCompat.getDrawable(resources, R.drawable.transparent_to_grey_background, null)
    }

    fun setData(@DrawableRes iconId: Int, @StringRes labelId: Int) {
        // AppCompatResources loads the icon, which also handles vector drawables on older platform
        // versions.
        binding.icon.setImageDrawable(AppCompatResources.getDrawable(context, iconId))
        binding.label.setText(labelId)
    }
}
