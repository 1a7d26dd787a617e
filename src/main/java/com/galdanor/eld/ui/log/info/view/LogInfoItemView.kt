/*
 * Shows one labelled info row. Title and footer text come from styled attributes at inflation, and
 * the subtitle shows either the value or a missing-field placeholder. A details block appears when
 * the footer holds a warning. setValue stores the value and redraws, while setWarning replaces the
 * footer and shows or hides the details block on its own.
 */
package com.galdanor.eld.ui.log.info.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.galdanor.eld.R
import app.binding.SummaryBinding
import app.styleable.StyleableIds

class LogInfoItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), LogInfoView2 {

    /**
     * attachToParent is true, so the summary layout is added as this FrameLayout's child.
     */
    private val binding: SummaryBinding = SummaryBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private var value: String? = null

    init {
        val styledAttributes = context.obtainStyledAttributes(attrs, StyleableIds.logInfoItemView)

        // Indices 0 and 1 follow the attribute order in StyleableIds.logInfoItemView, so changing
        // that order swaps title and footer.
        binding.title.text = styledAttributes.getString(0)
        binding.footer.text = styledAttributes.getString(1)

        styledAttributes.recycle()
    }

    private fun updateView() {
        if (!TextUtils.isEmpty(value)) {
            binding.subtitle.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.dashboard_day_of_week_text_color_normal
                )
            )
            binding.subtitle.text = value

            // A present value hides the details block even when a warning is set.
            binding.details.visibility = View.GONE
        } else {
            binding.subtitle.setText(R.string.missing_field_value)

            // the details block is only revealed when a warning text is present
            val hasIssue = binding.footer.text.isNotEmpty()
            // This branch can only show the block, never hide it, so a block that is already
            // visible stays visible.
            if (hasIssue) {
                binding.details.visibility = View.VISIBLE
            }
        }
    }

    override fun setTitle(resId: Int) {
        this.binding.title.text = context.getString(resId)
    }

    override fun setValue(value: String?) {
        this.value = value
        updateView()
    }

    fun setWarning(warning: String?) {
        binding.footer.text = warning

        // setText(null) leaves empty text, so a null warning hides the block, whatever the current
        // value is.
        val hasWarning = binding.footer.text.isNotEmpty()
        if (hasWarning) {
            binding.details.visibility = View.VISIBLE
        } else {
            binding.details.visibility = View.GONE
        }
    }
}
