/*
 * Supplies full-screen pages to a RecyclerView-based photo pager, one PhotoView per URI, binding
 * each page by position. setPhotoUris only replaces the stored list, so pages already shown change
 * only once the adapter is notified separately.
 */
package com.galdanor.eld.ui.dvir.photoviewer

import android.net.Uri
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galdanor.eld.ui.common.TypedViewHolder

class PhotoPagerAdapter : RecyclerView.Adapter<TypedViewHolder<PhotoView>>() {

    private var photoUris: List<Uri?> = emptyList()

    fun getPhotoUris(): List<Uri?> = photoUris

    override fun getItemCount(): Int = photoUris.size

    override fun onBindViewHolder(holder: TypedViewHolder<PhotoView>, position: Int) {
        // Null entries are passed through to the view unchanged.
        holder.getItemView().photoUri = photoUris[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypedViewHolder<PhotoView> {
        return TypedViewHolder(
            PhotoView(
                parent.context
            ).apply {
                // Both dimensions fill the parent, so each page takes the whole pager.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            })
    }

    fun setPhotoUris(items: Collection<Uri?>) {
        // Copies the collection, so later edits to the caller's collection do not reach the pages.
        photoUris = items.toList()
    }
}
