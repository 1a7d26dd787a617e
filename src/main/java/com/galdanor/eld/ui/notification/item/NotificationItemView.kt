package com.galdanor.eld.ui.notification.item

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.galdanor.eld.R

/**
 * One row of the notification list: a title over a description.
 */
class NotificationItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val titleView: TextView
    private val descriptionView: TextView

    init {
        inflate(context, R.layout.notification_item, this)
        orientation = VERTICAL
        titleView = findViewById(R.id.notification_title)
        descriptionView = findViewById(R.id.notification_description)
    }

    var title: CharSequence?
        get() = titleView.text
        set(value) {
            titleView.text = value
        }

    var description: CharSequence?
        get() = descriptionView.text
        set(value) {
            descriptionView.text = value
        }

    fun setMaxLine(lines: Int) {
        descriptionView.maxLines = lines
        descriptionView.ellipsize = TextUtils.TruncateAt.END
    }
}
