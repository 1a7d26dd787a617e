/*
 * A custom layout that inflates its own content, then shows a title built from the current SDK
 * version, a caption with a styled learn-more phrase and an optional checkbox. The user's choice
 * is reported through onButtonClickListener. setData must be called to fill the texts.
 */
package com.galdanor.eld.ui.landing.splash

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.eld.R
import com.galdanor.eld.ui.utils.ThemeAttributes
import app.binding.CheckBoxInfoBinding
import android.graphics.Typeface
import android.text.style.TypefaceSpan

class AndroidVersionSupportView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding =
        CheckBoxInfoBinding.inflate(
            LayoutInflater.from(getContext()),
            this
        )

    /**
     * Defaults to a no-op. It receives true only when the button is tapped while the checkbox is
     * checked.
     */
    var onButtonClickListener: (Boolean) -> Unit = { }

    init {
        binding.button.setClickListener {
            onButtonClickListener(binding.checkBox.isChecked)
        }
        // Leaving through the toolbar always counts as unchecked, whatever the checkbox shows.
        binding.toolbar.setNavigationOnClickListener {
            onButtonClickListener(false)
        }
    }

    fun setData(currentSdkVersion: String, showCheckBox: Boolean) {
        val text = SpannableStringBuilder()
        val learnMore = context.getString(R.string.below_list_caption_learn_more)
        text.append(context.getString(R.string.below_list_caption, learnMore))
        // Finds where the learn-more phrase lands in the formatted caption, so that only that
        // range gets the medium font.
        val from = text.indexOf(learnMore)
        val fontFamily = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        text.setSpan(
            TypefaceSpan(fontFamily),
            from,
            from + learnMore.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        @ColorInt val color = ThemeAttributes.resolveAttr(context, R.attr.com_text_color_primary)
        // This colour covers the whole caption, including the learn-more range, which also keeps
        // its typeface span.
        text.setSpan(ForegroundColorSpan(color), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.captionText.text = text

        binding.titleText.text = context.getString(R.string.os_version_below_list_title, currentSdkVersion)
        // GONE takes the checkbox out of the layout, but its checked state is still passed to the
        // button callback.
        binding.checkBox.visibility = if (showCheckBox) VISIBLE else GONE
    }
}
