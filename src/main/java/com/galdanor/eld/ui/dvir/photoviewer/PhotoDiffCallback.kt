/*
 * Supplies DiffUtil with position-based comparisons of two photo URI lists, where two entries
 * count as equal only when their URIs are equal, including two nulls.
 */
package com.galdanor.eld.ui.dvir.photoviewer

import android.net.Uri
import androidx.recyclerview.widget.DiffUtil

class PhotoDiffCallback(
    private val oldList: List<Uri?>,
    private val newList: List<Uri?>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    /**
     * Identity and content use the same equality check, so a replaced URI is diffed as a remove
     * plus an insert.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]

}
