/*
 * One settings menu row: a RelativeLayout that inflates SettingsItemBinding into itself and uses a
 * ripple background. create fills its icon and label from resource ids.
 */
package com.galdanor.eld.ui.settings.menu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import com.galdanor.eld.R
import app.binding.SettingsItemBinding

internal class SettingsItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The layout is inflated with this view as its parent.
     */
    private val binding = SettingsItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        background = ResourcesCompat.getDrawable(resources, R.drawable.background_ripple, null)
    }

    companion object {
        fun create(context: Context, drawable: Int, label: Int): SettingsItemView {
            // The icon is loaded through AppCompatResources, which also resolves vector drawables
            // on older platform versions.
            return SettingsItemView(context).apply {
                binding.secondImage.setImageDrawable(
                    AppCompatResources.getDrawable(context, drawable)
                )
                binding.textView.setText(label)
            }
        }
    }
}
