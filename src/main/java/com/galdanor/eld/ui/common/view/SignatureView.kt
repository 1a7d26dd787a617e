/*
 * A compound view with a header, a signature painting surface and a bottom button that clears the
 * painting. Drawing, clearing, holder state and image export are all delegated to the inner
 * PaintingView.
 */
package com.galdanor.eld.ui.common.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.view.painting.PaintingHolder
import com.galdanor.eld.ui.common.view.painting.PaintingView

class SignatureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val paintingView: PaintingView
    private val headerView: TextView

    init {
        inflate(context, R.layout.layout_signature, this)
        paintingView = findViewById(R.id.signature_painting)
        headerView = findViewById(R.id.signature_header)
        val clearButton = findViewById<View>(R.id.safe_area_bottom_button)
        // The bottom button calls paintingView.clear(), while clearCurrentPainting calls a
        // different method.
        clearButton.setOnClickListener { paintingView.clear() }
    }

    /**
     * This overload takes a string resource id; the one below takes literal text.
     */
    fun setHeaderText(headerText: Int) {
        headerView.setText(headerText)
    }

    fun setHeaderText(text: String) {
        headerView.text = text
    }

    fun clearCurrentPainting() {
        paintingView.clearCurrentPainting()
    }

    /**
     * The signature is read from the painting view on each access. Nothing is cached here; null
     * while nothing is drawn.
     */
    val signatureImage: Bitmap?
        get() = paintingView.getSignatureImage()

    /**
     * The holder is passed straight to the painting view without being kept here.
     */
    fun setPaintingHolder(holder: PaintingHolder) {
        paintingView.setHolder(holder)
    }
}
