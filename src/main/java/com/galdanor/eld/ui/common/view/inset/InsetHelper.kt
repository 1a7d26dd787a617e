package com.galdanor.eld.ui.common.view.inset

import android.app.Activity
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import view.insets.ViewInsetsHelper

/**
 * Keeps screen content clear of the system bars, the display cutout and the keyboard once the
 * window is drawn edge to edge: the insets are added to the padding each view had in its layout.
 */
object InsetHelper {

    @JvmStatic
    fun toInsetsRect(data: ViewInsetsHelper.InsetData): Insets = data.insets.getInsets(
        WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout() or
            WindowInsetsCompat.Type.ime()
    )

    /** The toolbar takes the top inset; the screen's root the side and bottom insets. */
    @JvmStatic
    fun applyInsets(activity: Activity, toolbar: View, root: View) = applyInsets(toolbar, root)

    @JvmStatic
    fun applyInsets(toolbar: View, root: View) {
        val toolbarTop = toolbar.paddingTop
        val left = root.paddingLeft
        val right = root.paddingRight
        val bottom = root.paddingBottom
        install(root) { insets ->
            toolbar.setPadding(toolbar.paddingLeft, toolbarTop + insets.top, toolbar.paddingRight, toolbar.paddingBottom)
            root.setPadding(left + insets.left, root.paddingTop, right + insets.right, bottom + insets.bottom)
        }
    }

    /** The view takes the side insets, e.g. a text or a field that runs to the screen's edges. */
    @JvmStatic
    fun applyInsets(view: View) {
        val left = view.paddingLeft
        val right = view.paddingRight
        install(view) { insets ->
            view.setPadding(left + insets.left, view.paddingTop, right + insets.right, view.paddingBottom)
        }
    }

    private fun install(view: View, apply: (Insets) -> Unit) {
        ViewInsetsHelper.install(view, object : ViewInsetsHelper.InsetHandler {
            override fun handleInsets(view: View, data: ViewInsetsHelper.InsetData) {
                apply(toInsetsRect(data))
            }
        })
        view.requestApplyInsets()
    }
}

fun applyInsets(activity: Activity, toolbar: View, root: View) = InsetHelper.applyInsets(activity, toolbar, root)

fun applyInsets(toolbar: View, root: View) = InsetHelper.applyInsets(toolbar, root)

fun View.applyInset() = InsetHelper.applyInsets(this)

fun View.applyInsets() = InsetHelper.applyInsets(this)

fun ViewInsetsHelper.InsetData.toInsetsRect(): Insets = InsetHelper.toInsetsRect(this)
