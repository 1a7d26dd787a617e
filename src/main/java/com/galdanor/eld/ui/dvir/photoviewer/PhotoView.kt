/*
 * Custom FrameLayout that shows one photo loaded by Picasso from a URI. It inflates view_photo and
 * switches between three children: a progress bar, the image and a placeholder text. Setting
 * photoUri starts a load. The view is its own Picasso callback, so the load result decides which
 * child stays visible.
 */
package com.galdanor.eld.ui.dvir.photoviewer

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.galdanor.eld.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), Callback {

    var photoUri: Uri? = null
        set(value) {
            // The load starts before the backing field is updated, so the getter still returns the
            // previous URI while load runs.
            load(value)
            field = value
        }

    private val photoLoadProgress: ProgressBar
    private val photoImageView: ImageView
    private val photoPlaceholder: TextView

    init {
        val view = View.inflate(context, R.layout.view_photo, this)
        photoLoadProgress = view.findViewById(R.id.photo_load_progress)
        photoImageView = view.findViewById(R.id.photo_image_view)
        photoPlaceholder = view.findViewById(R.id.photo_placeholder)
    }

    private fun load(uri: Uri?) {
        photoLoadProgress.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the image view in the layout while loading, which fit()
        // needs in order to size the request.
        photoImageView.visibility = View.INVISIBLE
        photoPlaceholder.visibility = View.GONE
        // A null URI skips Picasso and goes straight to the placeholder state.
        if (uri == null) {
            onError(null)
        } else {
            Picasso.get()
                .load(uri)
                .fit()
                .centerInside()
                .into(photoImageView, this)
        }
    }

    override fun onError(e: Exception?) {
        photoLoadProgress.visibility = View.GONE
        photoImageView.visibility = View.GONE
        photoPlaceholder.visibility = View.VISIBLE
    }

    override fun onSuccess() {
        photoLoadProgress.visibility = View.GONE
        photoPlaceholder.visibility = View.GONE
        photoImageView.visibility = View.VISIBLE
    }

}
