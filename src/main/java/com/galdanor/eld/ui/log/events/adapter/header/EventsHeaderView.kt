/*
 * Renders one collapsible header row of the event list. setData copies an EventHeaderItem's title
 * and optional status text into the inflated row and sets the image activated when the item is
 * expanded. setHeaderExpandListener makes a tap anywhere on the row hand that same item back to
 * the caller.
 */
package com.galdanor.eld.ui.log.events.adapter.header

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.binding.InsetRowBinding
import eventlist.EventHeaderItem

class EventsHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = InsetRowBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(item: EventHeaderItem) {
        binding.textView2.text = item.title
        binding.textView.text =
            item.statusText?.resolve(binding.textView.context)
        // The status line is hidden rather than left blank when the item has no status text.
        binding.textView.isVisible = item.statusText != null
        binding.imageView.isActivated = item.expanded
    }

    fun setHeaderExpandListener(
        listener: (EventHeaderItem) -> Unit,
        item: EventHeaderItem
    ) {
        binding.root.setOnClickListener {
            listener.invoke(item)
        }
    }
}
