/*
 * Renders release notes as a RecyclerView list from a private copy of the items. setItems diffs
 * the current copy against the incoming list with DiffCallback, replaces the copy, and then
 * dispatches the diff so only the affected rows are notified. Each ViewHolder shows the version
 * name in a formatted title and the note as a spannable body with tappable links.
 */
package com.galdanor.eld.ui.settings.releasenote

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galdanor.appcomponents.ui.common.widget.SafeLinkMovementMethod
import com.galdanor.eld.R
import com.galdanor.eld.ui.utils.AppTextUtils
import app.eld.model.ReleaseNote

class ReleaseNotesAdapter : RecyclerView.Adapter<ReleaseNotesAdapter.ViewHolder>() {
    /**
     * Owned by the adapter. setItems copies the caller's elements into it, so later changes to the
     * caller's list do not reach the rows.
     */
    private val items = ArrayList<ReleaseNote>()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_release_notes, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount() = items.size

    fun setItems(items: List<ReleaseNote>) {
        // The callback is given this.items itself, not a copy, so the diff must finish here before
        // the list is cleared; clearing first would make the old list look empty.
        val result = DiffUtil.calculateDiff(DiffCallback(this.items, items))
        this.items.clear()
        this.items.addAll(items)
        // Dispatching after the swap means getItemCount already reports the new size when the
        // notifications arrive.
        result.dispatchUpdatesTo(this)
    }

    class ViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val titleView: TextView = rootView.findViewById(R.id.titleTextView)
        private val bodyView: TextView = rootView.findViewById(R.id.bodyTextView)

        fun bind(itemView: ReleaseNote) {
            // The note text becomes a spannable through AppTextUtils and is then set with
            // BufferType.SPANNABLE, so the spans are kept.
            val htmlSpannable = AppTextUtils.toLinkedHtml(itemView.note, 3, true)
            titleView.text = rootView.context.getString(R.string.eld_titled_value, itemView.versionName)
            bodyView.setText(htmlSpannable, TextView.BufferType.SPANNABLE)
            // Without a movement method, TextView does not pass taps on to the link spans in the
            // body.
            bodyView.movementMethod = SafeLinkMovementMethod.getInstance()

        }
    }

    class DiffCallback(
        private val oldList: List<ReleaseNote>,
        private val newList: List<ReleaseNote>
    ) : DiffUtil.Callback() {
        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

        /**
         * Both checks use equality. A note that changed in any field therefore counts as a removal
         * plus an insertion. areContentsTheSame is reached only for equal items, so it always
         * returns true.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return oldItem == newItem
        }
    }
}
