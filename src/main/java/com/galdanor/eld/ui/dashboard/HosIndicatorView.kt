/*
 * Draws one HosIndicatorData timer as a progress bar with a used label, a remaining label and an
 * optional overflow divider. The constructor reads drawables, colours, fonts and titles from the
 * HosIndicatorView styleable, each with a fallback default, and installs an inset handler for
 * horizontal padding. Assigning indicatorData does all later drawing. It converts the millisecond
 * total, spent and remaining values to whole seconds for the bar and picks a layout branch.
 * Completable indicators fill and switch drawable once spent reaches total. Other indicators show
 * a divider when spent exceeds total and tint the remaining label through updateRemainingView as
 * time runs low or negative.
 */
package com.galdanor.eld.ui.dashboard

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.view.inset.toInsetsRect
import com.galdanor.eld.ui.utils.MeasurementFormatter
import com.galdanor.eld.ui.utils.resolveThemeAttribute
import com.galdanor.eld.ui.utils.ThemeAttributes
import app.binding.ProgressStatusItemBinding
import androidx.core.content.res.ResourcesCompat
import hos.cycle3.HosIndicatorData
import view.insets.ViewInsetsHelper
import kotlin.math.abs
import kotlin.math.max

/**
 * Inflates ProgressStatusItemBinding directly into itself, so the bound views are children of this
 * layout; the default style resource comes from the theme's HosIndicatorStyle attribute.
 */
class HosIndicatorView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = context.resolveThemeAttribute(R.attr.HosIndicatorStyle)
) : ConstraintLayout(context, attrs, defStyle, defStyleRes) {
    private val binding: ProgressStatusItemBinding =
        ProgressStatusItemBinding.inflate(LayoutInflater.from(context), this)
    // Drawables swapped onto the progress bar: round while used time fits in the total, cut once
    // used exceeds it, completed when a completable timer is full; remainingTextBackground sits
    // behind the remaining label only while a tint is applied.
    private val backgroundRound: Drawable?
    private val backgroundCut: Drawable?
    private val remainingTextBackground: Drawable?
    private val completedBackground: Drawable?
    private val usedTitle: String?
    private val remainingTitle: String?
    private val remainingTextNormalColor: Int
    // The remaining label uses the normal colour when untinted and the error colour whenever any
    // tint, warning or error, is applied.
    private val remainingTextErrorColor: Int
    // Secondary-progress tints for the remaining segment of the bar: normal while time remains,
    // error when remaining is negative.
    private val remainingComponentNormalTint: Int
    private val remainingComponentErrorTint: Int
    // Background tints for the remaining label: warning at 30 minutes or less remaining, error
    // when remaining is negative.
    private val remainingTextBackgroundWarningTint: Int
    private val remainingTextBackgroundErrorTint: Int
    private val overflowIndicatorNormalBackground: Int
    private val overflowIndicatorErrorBackground: Int
    // When true, indicatorData takes the completable branch, which changes neither the divider nor
    // the remaining label's tint.
    private val completable: Boolean

    init {
        // Every read below passes its own default, so an attribute set nowhere in the XML,
        // defStyle or defStyleRes still yields a usable value.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.HosIndicatorView,
            defStyle,
            defStyleRes
        )
        backgroundRound = typedArray.getDrawable(R.styleable.HosIndicatorView_backgroundRound)
            ?: ContextCompat.getDrawable(context, R.drawable.progress_drawable)
        backgroundCut = typedArray.getDrawable(R.styleable.HosIndicatorView_backgroundCut)
            ?: ContextCompat.getDrawable(context, R.drawable.progress_drawable_cut)
        remainingTextBackground =
            typedArray.getDrawable(R.styleable.HosIndicatorView_remainingTextBackground)
                ?: ContextCompat.getDrawable(context, R.drawable.hos_item_remaining_label_background)
        completedBackground =
            typedArray.getDrawable(R.styleable.HosIndicatorView_completedBackground)
                ?: ContextCompat.getDrawable(context, R.drawable.progress_drawable_complete)

        // Label and title come from XML; titleText can later be replaced through descriptionRes.
        binding.labelText.text = typedArray.getString(R.styleable.HosIndicatorView_labelText)
        binding.titleText.text = typedArray.getString(R.styleable.HosIndicatorView_titleText)
        // These prefixes are formatted into the detail and value labels through
        // status_item_title_format by indicatorData.
        usedTitle = typedArray.getString(R.styleable.HosIndicatorView_usedTitle)
        remainingTitle = typedArray.getString(R.styleable.HosIndicatorView_remainingTitle)
        binding.labelText.setTextColor(
            typedArray.getColor(
                R.styleable.HosIndicatorView_labelTextColor,
                ThemeAttributes.resolveAttr(
                    context,
                    R.attr.colorPrimary
                )
            )
        )
        binding.labelText.typeface = ResourcesCompat.getFont(
            context, typedArray.getResourceId(R.styleable.HosIndicatorView_labelTextFont, R.font.roboto)
        )
        binding.titleText.setTextColor(
            typedArray.getColor(
                R.styleable.HosIndicatorView_titleTextColor,
                ThemeAttributes.resolveAttr(context, R.attr.colorPrimary)
            )
        )
        binding.titleText.typeface = ResourcesCompat.getFont(
            context, typedArray.getResourceId(R.styleable.HosIndicatorView_titleTextFont, R.font.roboto)
        )
        binding.detailText.setTextColor(
            typedArray.getColor(
                R.styleable.HosIndicatorView_detailTextColor,
                ThemeAttributes.resolveAttr(context, R.attr.colorPrimary)
            )
        )
        binding.detailText.typeface = ResourcesCompat.getFont(
            context,
            typedArray.getResourceId(R.styleable.HosIndicatorView_detailTextFont, R.font.roboto)
        )
        remainingTextNormalColor =
            typedArray.getColor(
                R.styleable.HosIndicatorView_remainingTextNormalColor,
                ContextCompat.getColor(context, R.color.orange)
            )
        remainingTextErrorColor =
            typedArray.getColor(
                R.styleable.HosIndicatorView_remainingTextErrorColor,
                ContextCompat.getColor(context, R.color.crimson1)
            )
        remainingComponentNormalTint =
            typedArray.getColor(
                R.styleable.HosIndicatorView_remainingComponentNormalTint,
                ContextCompat.getColor(context, R.color.blue1)
            )
        remainingComponentErrorTint =
            typedArray.getColor(
                R.styleable.HosIndicatorView_remainingComponentErrorTint,
                ContextCompat.getColor(context, R.color.crimson_light)
            )
        remainingTextBackgroundWarningTint =
            typedArray.getColor(
                R.styleable.HosIndicatorView_remainingTextBackgroundWarningTint,
                ContextCompat.getColor(context, R.color.warning_status_color)
            )
        remainingTextBackgroundErrorTint =
            typedArray.getColor(
                R.styleable.HosIndicatorView_remainingTextBackgroundErrorTint,
                ContextCompat.getColor(context, R.color.crimson)
            )

        // The remaining label starts in its normal colour, and updateRemainingView switches it
        // later.
        binding.valueText.setTextColor(remainingTextNormalColor)
        binding.valueText.typeface =
            ResourcesCompat.getFont(
                context,
                typedArray.getResourceId(R.styleable.HosIndicatorView_remainingTextFont, R.font.roboto)
            )
        // resource for background is resource id because of setBackgroundResource
        overflowIndicatorNormalBackground =
            typedArray.getResourceId(
                R.styleable.HosIndicatorView_overflowIndicatorNormalBackground,
                R.drawable.hos_item_divider_normal
            )
        overflowIndicatorErrorBackground =
            typedArray.getResourceId(
                R.styleable.HosIndicatorView_overflowIndicatorErrorBackground,
                R.drawable.hos_item_divider_error
            )
        completable = typedArray.getBoolean(R.styleable.HosIndicatorView_completable, false)
        // recycle must come after the last read, because the typed array can't be used once
        // recycled.
        typedArray.recycle()

        // horizontal padding follows the system insets; the right inset is reduced by the item's extra right space
        val additionalRightPadding: Int =
            resources.getDimensionPixelSize(R.dimen.dashboard_status_item_right_padding) +
                resources.getDimensionPixelSize(R.dimen.dashboard_status_item_scroll_curve_offset)

        ViewInsetsHelper.install(
            this,
            object : ViewInsetsHelper.InsetHandler {
                override fun handleInsets(
                    view: View,
                    insetData: ViewInsetsHelper.InsetData
                ) {
                    // Existing padding acts as a floor, so insets can only widen a side. Example:
                    // paddingRight 16 px, right inset 48 px and additionalRightPadding 40 px give
                    // max(16, 8) = 16.
                    val insets = insetData.toInsetsRect()
                    setPadding(
                        max(view.paddingLeft, insets.left),
                        view.paddingTop,
                        max(view.paddingRight, insets.right - additionalRightPadding),
                        view.paddingBottom
                    )
                }
            }
        )
    }

    // A null resource clears the title text instead of leaving the previous string in place.
    var descriptionRes: Int? = null
        set(descRes) {
        field = descRes
        if (descRes != null) {
            binding.titleText.setText(descRes)
        } else {
            binding.titleText.text = ""
        }
    }

    // The label text receives this listener, and the field keeps the last one set.
    var helpClickListener: View.OnClickListener? = null
        set(clickListener) {
        field = clickListener
        binding.labelText.setClickListener(clickListener)
    }

    // Integer division truncates toward zero, so 1999 ms gives 1 and -1500 ms gives -1, and
    // sub-second parts never reach the bar.
    private fun convertMsToIntSeconds(value: Long): Int = (value / 1000).toInt()

    var indicatorData: HosIndicatorData? = null
        set(hosTimerResult) {
        field = hosTimerResult
        // A null value is stored, but the setter returns before touching any view, so the previous
        // readout stays on screen.
        if (hosTimerResult == null) return
        val valueMax = hosTimerResult.total
        val valueUsed = hosTimerResult.spent
        val valueRemaining = hosTimerResult.remaining

        val valueMaxSec = convertMsToIntSeconds(valueMax)
        val valueUsedSec = convertMsToIntSeconds(valueUsed)
        val valueRemainingSec = convertMsToIntSeconds(valueRemaining)
        // The bar counts in seconds: total sets its max, and progress and secondaryProgress below
        // are measured against it.
        binding.progressBar.max = valueMaxSec

        // Completable timers show remaining time on the value label and never use the cut
        // drawable, the divider or label tints.
        if (completable) {
            binding.valueText.text =
                context.getString(
                    R.string.status_item_title_format,
                    remainingTitle,
                    MeasurementFormatter.formatDuration(valueRemaining)
                )
            // Once spent reaches or passes total, the bar fills to max with the completed drawable
            // and the detail shows the total rather than the spent time; the early return stops
            // the shared detail text at the end from overwriting it.
            if (valueUsed >= valueMax) {
                binding.progressBar.progressDrawable = completedBackground
                binding.detailText.text =
                    context.getString(
                        R.string.status_item_title_format,
                        usedTitle,
                        MeasurementFormatter.formatDuration(valueMax, false)
                    )
                binding.progressBar.progress = valueMaxSec
                return
            }

            // The timer is still running: primary progress is used time, and secondary progress
            // spans the whole bar in the normal tint, so the rest of the bar reads as remaining.
            binding.progressBar.progressDrawable = backgroundRound
            binding.detailText.text =
                context.getString(
                    R.string.status_item_title_format,
                    usedTitle,
                    MeasurementFormatter.formatDuration(valueUsed, false)
                )
            binding.progressBar.progress = valueUsedSec
            binding.progressBar.secondaryProgress = valueMaxSec
            binding.progressBar.secondaryProgressTintList =
                ColorStateList.valueOf(remainingComponentNormalTint)
            return
        }

        // Non-completable timers go through the branches below and all end at the shared detail
        // text.
        binding.valueText.text =
            context.getString(
                R.string.status_item_title_format,
                remainingTitle,
                MeasurementFormatter.formatDuration(valueRemaining, false)
            )
        // Used time within the total gives the round drawable and no divider. Example: total
        // 28,800 s, used 18,000 s and remaining 10,800 s give progress 18,000 and secondary
        // 28,800.
        if (valueUsed <= valueMax) {
            binding.progressBar.progressDrawable = backgroundRound
            binding.divider.visibility = INVISIBLE
            // Remaining is negative while used is still within total, so the last |remaining|
            // seconds of used time are drawn as an error-tinted secondary segment. Example: used
            // 25,200 s and remaining -1,800 s give progress 23,400 and secondary 25,200.
            if (valueRemaining < 0) {
                binding.progressBar.progress = valueUsedSec - abs(valueRemainingSec)
                binding.progressBar.secondaryProgress = valueUsedSec
                binding.progressBar.secondaryProgressTintList =
                    ColorStateList.valueOf(remainingComponentErrorTint)
                updateRemainingView(remainingTextBackgroundErrorTint)
            } else {
                binding.progressBar.progress = valueUsedSec
                binding.progressBar.secondaryProgress = valueUsedSec + valueRemainingSec
                binding.progressBar.secondaryProgressTintList =
                    ColorStateList.valueOf(remainingComponentNormalTint)
                // The threshold 30 * 60 * 1000 ms is 30 minutes: at or below it the label gets the
                // warning tint, and above it any tint is cleared.
                if (valueRemaining <= 30 * 60 * 1000L) {
                    updateRemainingView(remainingTextBackgroundWarningTint)
                } else {
                    updateRemainingView()
                }
            }
        } else {
            // Used time beyond the total: the cut drawable and the visible divider mark the
            // overflow. Progress is set to used seconds, which ProgressBar clamps to max, and
            // secondaryProgress keeps whatever value it had before.
            binding.progressBar.progressDrawable = backgroundCut
            binding.divider.visibility = VISIBLE
            binding.progressBar.progress = valueUsedSec
            if (valueRemaining < 0) {
                // With negative remaining, both divider and label take the error look; otherwise
                // the divider stays normal and the label follows the same 30-minute warning rule.
                binding.divider.setBackgroundResource(overflowIndicatorErrorBackground)
                updateRemainingView(remainingTextBackgroundErrorTint)
            } else {
                binding.divider.setBackgroundResource(overflowIndicatorNormalBackground)
                if (valueRemaining <= 30 * 60 * 1000L) {
                    updateRemainingView(remainingTextBackgroundWarningTint)
                } else {
                    updateRemainingView()
                }
            }
        }
        // Both non-completable branches share this text; spent time is formatted without the false
        // argument that the completable path passes.
        binding.detailText.text =
            context.getString(
                R.string.status_item_title_format,
                usedTitle,
                MeasurementFormatter.formatDuration(valueUsed)
            )
    }

    // A null tint removes the label's background, zeroes its right padding, restores the normal
    // text colour and clears the tint list. A non-null tint applies the shared background drawable
    // with that tint and the error text colour. Each branch skips its work when the label already
    // matches: same tint list, or no background.
    private fun updateRemainingView(backgroundTint: Int? = null) {
        if (backgroundTint != null) {
            val list = ColorStateList.valueOf(backgroundTint)
            if (binding.valueText.backgroundTintList != list) {
                binding.valueText.background = remainingTextBackground
                binding.valueText.backgroundTintList = list
                binding.valueText.setTextColor(remainingTextErrorColor)
            }
        } else if (binding.valueText.background != null) {
            // Resource id 0 removes the background drawable, and the right padding is reset to 0
            // by the separate call below.
            binding.valueText.setBackgroundResource(0)
            binding.valueText.setPadding(
                binding.valueText.paddingLeft,
                binding.valueText.paddingTop,
                0,
                binding.valueText.paddingBottom
            )
            binding.valueText.setTextColor(remainingTextNormalColor)
            binding.valueText.backgroundTintList = null
        }
    }
}
