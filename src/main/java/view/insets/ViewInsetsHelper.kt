/*
 * Passes a view's window insets to an InsetHandler and marks whether they come from a running
 * insets animation. One callback object serves as both the apply-insets listener and the animation
 * callback. Between onPrepare and onEnd the listener stops dispatching, so during an animation the
 * handler sees only the per-frame values from onProgress.
 */
package view.insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

object ViewInsetsHelper {
    @JvmStatic
    fun install(view: View, insetHandler: InsetHandler) {
        val callback = InsetsAnimationCallback(view, insetHandler)
        ViewCompat.setOnApplyWindowInsetsListener(view, callback)
        ViewCompat.setWindowInsetsAnimationCallback(view, callback)
    }

    data class InsetData(val insets: WindowInsetsCompat, val isAnimation: Boolean)

    interface InsetHandler {
        fun handleInsets(view: View, data: InsetData)
    }

    /**
     * DISPATCH_MODE_CONTINUE_ON_SUBTREE lets child views receive the animation callbacks as well.
     */
    class InsetsAnimationCallback(
        private val initView: View,
        private val insetHandler: InsetHandler
    ) : WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE),
        OnApplyWindowInsetsListener {

        // While an insets animation runs, insets are dispatched from the progress callback only
        private var animating = false

        private fun dispatchInsets(view: View, insets: WindowInsetsCompat, animation: Boolean) =
            insetHandler.handleInsets(view, InsetData(insets, animation))

        /**
         * Insets are returned unchanged in both branches, so this listener consumes nothing.
         */
        override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat =
            if (animating) {
                insets
            } else {
                dispatchInsets(view, insets, false)
                insets
            }

        override fun onEnd(animation: WindowInsetsAnimationCompat) {
            animating = false
        }

        override fun onPrepare(animation: WindowInsetsAnimationCompat) {
            animating = true
        }

        override fun onProgress(
            insets: WindowInsetsCompat,
            runningAnimations: List<WindowInsetsAnimationCompat>
        ): WindowInsetsCompat {
            // onProgress is given no view, so insets go to the view this callback was installed
            // on.
            dispatchInsets(initView, insets, true)
            return insets
        }
    }
}
