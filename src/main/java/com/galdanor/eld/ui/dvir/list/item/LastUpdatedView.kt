/*
 * Row view that shows when the inspection list was last refreshed, or an unknown-time text when no
 * refresh time exists.
 */
package com.galdanor.eld.ui.dvir.list.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareFrameLayout
import java.text.SimpleDateFormat
import java.util.Locale

class LastUpdatedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : HorizontalInsetAwareFrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The pattern comes from a string resource, but Locale.US fixes the month and day names
     * whatever the device locale is. The formatter is built once per view and reused by setDate.
     */
    private val dateFormatter = SimpleDateFormat(context.getString(R.string.inspections_last_update_date_format), Locale.US)

    private val textView: AppCompatTextView

    init {
        View.inflate(context, R.layout.view_last_updated, this)

        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val padding = resources.getDimensionPixelSize(R.dimen.fragment_horizontal_margin)
        // Only horizontal padding is set, so the row's height comes from the inflated layout
        // alone.
        setPadding(padding, 0, padding, 0)

        textView = findViewById(R.id.text)
    }

    /**
     * A null value shows the unknown text. Otherwise the epoch milliseconds are formatted and
     * inserted into the last-update string.
     */
    fun setDate(millis: Long?) {
        if (millis != null) {
            val formattedDate = dateFormatter.format(millis)

            textView.text = context.getString(R.string.inspections_last_update_text, formattedDate)
        } else {
            textView.setText(R.string.inspections_last_update_unknown)
        }
    }
}
