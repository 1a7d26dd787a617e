/*
 * A single photo tile that inflates its layout into itself and shows either a placeholder or an
 * image loaded with Picasso, along with a name. The owning view supplies the name and two click
 * callbacks, one for the delete icon and one for the image itself.
 */
package com.galdanor.eld.ui.dvir.modify.defects.create.adapter

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.galdanor.eld.R
import com.squareup.picasso.Picasso

class DefectPhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val photoView: ImageView
    private val photoNameView: TextView
    private val deletePhotoView: ImageView

    init {
        val view = View.inflate(getContext(), R.layout.item_dvir_photo, this)
        photoView = view.findViewById(R.id.photoView)
        photoNameView = view.findViewById(R.id.photoNameView)
        deletePhotoView = view.findViewById(R.id.deletePhotoView)
    }

    /**
     * Each call replaces the previous listeners, so a rebound tile only runs the latest callbacks.
     */
    fun setCallbacks(deletePhotoCallback: Runnable, openPhotoCallback: Runnable) {
        deletePhotoView.setOnClickListener { deletePhotoCallback.run() }
        photoView.setOnClickListener { openPhotoCallback.run() }
    }

    /**
     * A null Uri shows the placeholder drawable. Any other Uri is loaded by Picasso, where fit()
     * waits until the view has been measured and centerCrop fills the view without distorting the
     * image.
     */
    fun setPhoto(uri: Uri?) {
        if (uri == null) {
            photoView.setImageResource(R.drawable.bg_dvir_photo_placeholder)
        } else {
            Picasso.get()
                    .load(uri)
                    .fit()
                    .centerCrop()
                    .into(photoView)
        }
    }

    fun setPhotoName(text: String) {
        photoNameView.text = text
    }
}
