/*
 * Inflates the certification form layout into a horizontally inset-aware frame and looks up its
 * child views once in init. Several of those views are exposed so outside code, such as the binder
 * extension, can set the signature painting, the certified date text, and which part of the form
 * is visible. Clicks on the cancel and save buttons are forwarded to a CertifyCallback supplied
 * through setActionListener. setMultipleMode turns a list of log ids into a compact date summary:
 * it converts each segment start to company time and groups the days by month into ranges and
 * lists.
 */
package com.galdanor.eld.ui.log.certify

import android.content.Context
import com.galdanor.eld.R
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.common.view.SignatureView
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareFrameLayout
import java.util.Locale
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.TextStyle
import time.Clock

class CertifyLogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : HorizontalInsetAwareFrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    val certifyParentView: ViewGroup
    val signatureView: SignatureView
    private val multipleContainer: View
    private val logsTextView: TextView
    val certifiedView: View
    val certifiedTextView: TextView

    /**
     * Both button listeners read this field, so a click before setActionListener has been called
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var certifyActionListener: CertifyCallback

    init {
        View.inflate(context, R.layout.view_certify_log_form, this)
        certifyParentView = findViewById(R.id.certifyParentView)

        signatureView = findViewById(R.id.certifyLogsSignature)
        multipleContainer = findViewById(R.id.certifyLogsLabel)
        logsTextView = findViewById(R.id.certifyLogsMultipleTextView)
        certifiedView = findViewById(R.id.certifiedForm)
        certifiedTextView = findViewById(R.id.certifiedTextView)

        findViewById<Button>(R.id.certifyCancelButton).setOnClickListener {
            certifyActionListener.onCancel()
        }

        findViewById<Button>(R.id.certifySaveButton).setOnClickListener {
            certifyActionListener.onConfirm()
        }
    }

    private fun getDay(time: ZonedDateTime): Int {
        return time.dayOfMonth
    }

    private fun getMonthName(time: ZonedDateTime): String {
        // Always uses US English short names such as Mar, whatever the device locale.
        return time.month.getDisplayName(TextStyle.SHORT, Locale.US)
    }

    /**
     * Compares only the month number, so the same month in different years counts as equal.
     */
    private fun isMonthsEqual(time: ZonedDateTime, another: ZonedDateTime): Boolean {
        return time.monthValue == another.monthValue
    }

    fun setActionListener(actionListener: CertifyCallback) {
        certifyActionListener = actionListener
    }

    /**
     * Example: days Mar 3, Mar 4, Mar 5, Mar 8, Apr 1 produce "Mar 3-5, 8; Apr 1.". Mar 4 opens a
     * range with a dash, Mar 5 continues it silently, Mar 8 closes it with 5 and adds 8, and Apr 1
     * starts a new month segment after "; ".
     */
    fun setMultipleMode(logIds: List<LogId>) {
        multipleContainer.visibility = VISIBLE
        val builder = StringBuilder()
        val iterator: Iterator<LogId> = logIds.iterator()
        if (iterator.hasNext()) {
            var logId: LogId = iterator.next()
            // we have items, so the first one will always exist
            var current: ZonedDateTime = Clock.companyTimeWithZone(logId.segmentStart, logId.ownerId)

            // True while a run of consecutive days is open, meaning a dash has been written but
            // its closing day has not.
            var isRangeFirst = false

            // we prepend list with the first one so no problem with 'next'
            builder.append(getMonthName(current)).append(" ").append(getDay(current))
            while (iterator.hasNext()) {
                logId = iterator.next()
                val next: ZonedDateTime = Clock.companyTimeWithZone(logId.segmentStart, logId.ownerId)

                // if months differ, start a new month segment
                if (!isMonthsEqual(next, current)) {
                    // if currently in range - finalize it month-wise
                    if (isRangeFirst) {
                        isRangeFirst = false
                        // Closes the open range with the last day of the previous month before the
                        // new month segment starts.
                        builder.append(getDay(current))
                    }
                    builder.append("; ").append(getMonthName(next)).append(" ")
                        .append(getDay(next))
                } else {
                    // Any delta of 1 or less, including 0 or negative values, takes the
                    // consecutive branch below.
                    val deltaDays = getDay(next) - getDay(current)
                    if (deltaDays > 1) {
                        // different 'days' case - if we were in range - close it and append the next value
                        if (isRangeFirst) {
                            isRangeFirst = false
                            builder.append(getDay(current)).append(", ").append(getDay(next))
                        } else {
                            builder.append(", ").append(getDay(next))
                        }
                    } else {
                        // days that follow each other
                        if (!isRangeFirst) {
                            builder.append("-")
                            isRangeFirst = true
                        }

                        // the range end is written only for the last item
                        if (!iterator.hasNext()) {
                            // When the run reaches the end of the list, it is closed here because
                            // no later item will close it.
                            builder.append(getDay(next))
                        }
                    }
                }
                current = next
            }
        }
        // An empty list leaves only the period as the text.
        logsTextView.text = builder.append(".")
    }

    fun setSignatureHeaderText(text: String) {
        signatureView.setHeaderText(text)
    }
}
