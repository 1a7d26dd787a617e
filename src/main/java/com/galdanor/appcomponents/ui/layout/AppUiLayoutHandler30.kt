/*
 * Handles fullscreen on API 30 and later through WindowInsetsController. setFullscreen either
 * brings the bars back and restores decor fitting, or clears the adjust-resize soft input flag and
 * applies the window flags. attachFullscreenToView hides the bars for the mode, stores the mode in
 * the view's R.id.mode tag, and installs an insets listener and an insets animation callback.
 * These two share view tags: while an insets animation runs, the callback sets R.id.animation, the
 * listener returns early, and the callback adjusts the bottom padding frame by frame. The mode tag
 * is set before the listener is installed, and both readers cast it without a null check.
 */
package com.galdanor.appcomponents.ui.layout

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.galdanor.appcomponents.R
import kotlin.math.max

class AppUiLayoutHandler30 : FullscreenHandler {
    /**
     * The enter and exit hooks do nothing here; all the work happens in setFullscreen and
     * attachFullscreenToView.
     */
    override fun onFullscreenEnter(activity: Activity, mode: FullscreenMode) = Unit

    override fun onFullscreenExit(activity: Activity) = Unit

    override fun setFullscreen(activity: Activity, mode: FullscreenMode, enabled: Boolean) {
        val window = activity.window
        if (!enabled) {
            // Leaving fullscreen brings the system bars back and lets the window fit them again.
            window.insetsController?.show(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
            window.setDecorFitsSystemWindows(true)
            return
        }
        // Clearing SOFT_INPUT_ADJUST_RESIZE stops the window from resizing for the keyboard; the
        // inset handling of an attached view pads for it instead.
        window.attributes.softInputMode =
            window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE.inv()

        // Apply the necessary flags for fullscreen mode
        applyWindowFlags(window, view = null, mode)
    }

    override fun applyFullscreenMode(activity: Activity, mode: FullscreenMode) {
        val window = activity.window
        // With no view, only the cutout mode and decor fitting change, and no bars are hidden.
        applyWindowFlags(window, view = null, mode)
    }

    override fun attachFullscreenToView(activity: Activity, view: View?, mode: FullscreenMode) {
        // Without a view or an insets controller it returns before anything, tags included, is set
        // up.
        view ?: return
        val windowInsetsController = activity.window.insetsController ?: return
        val window = activity.window

        applyWindowFlags(window, view, mode)

        view.setTag(R.id.mode, mode)

        ViewCompat.setOnApplyWindowInsetsListener(view, InsetsListener(view, windowInsetsController))
        setupAnimationCallback(view)
    }

    fun applyWindowFlags(window: Window, view: View?, mode: FullscreenMode) {
        if (view != null) {
            val windowInsetsController = window.insetsController
            if (windowInsetsController != null) {
                // HIDE_STATUS_NAVIGATION_BARS hides both bars, HIDE_STATUS_BAR gives 0 or
                // statusBars, so only the status bar is hidden, and any other mode passes 0 to
                // hide.
                val flags = when (mode) {
                    FullscreenMode.HIDE_STATUS_NAVIGATION_BARS -> WindowInsetsCompat.Type.navigationBars()

                    else -> 0
                }
                windowInsetsController.hide(
                    flags
                        .or(
                            if (mode == FullscreenMode.HIDE_STATUS_NAVIGATION_BARS ||
                                mode == FullscreenMode.HIDE_STATUS_BAR
                            ) {
                                WindowInsetsCompat.Type.statusBars()
                            } else {
                                0
                            }
                        )
                )

                // Hidden bars can be swiped in for a moment and then hide again.
                windowInsetsController.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
            window.statusBarColor = 0

            view.setTag(R.id.mode, mode)
        }

        // The orientation is read when this runs: portrait lets content extend into the short-edge
        // cutout, and landscape uses the default cutout mode.
        if (window.context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        } else {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
        }
        // The window draws behind the system bars, so the insets reach the listener, which applies
        // them as a margin and padding.
        window.setDecorFitsSystemWindows(false)
    }

    private class InsetsListener(
        val rootView: View,
        val windowInsetsController: WindowInsetsController
    ) : OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val displayCutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
            val statusBar = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val keyboard = insets.getInsets(WindowInsetsCompat.Type.ime())

            val fullscreenMode = rootView.getTag(R.id.mode) as FullscreenMode
            // A missing animation tag counts as false.
            val animationStarted = (rootView.getTag(R.id.animation) as Boolean?) == true

            // While an insets animation runs, the animation callback owns the padding; returning
            // early keeps this pass from overwriting it, and CONSUMED keeps the insets from the
            // children.
            if (animationStarted) return WindowInsetsCompat.CONSUMED

            when (fullscreenMode) {
                FullscreenMode.HIDE_STATUS_NAVIGATION_BARS -> {
                    val rootWindowInsets = view.rootWindowInsets

                    // With the keyboard visible the navigation bar is shown and the status bar
                    // stays hidden; after the keyboard closes, the next insets pass hides both
                    // again.
                    if (rootWindowInsets?.isVisible(WindowInsets.Type.ime()) == true) {
                        windowInsetsController.show(WindowInsetsCompat.Type.navigationBars())
                    } else {
                        // Hide the status and navigation bars while the keyboard is not shown
                        windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())
                        windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
                    }
                }

                else -> { /* Do nothing */ }
            }
            // Each edge takes the larger inset: a status bar of 24 and a cutout of 80 give a top
            // margin of 80, and a navigation bar of 48 and a keyboard of 900 give a bottom padding
            // of 900. The top goes on as a margin, while left, right and bottom go on as padding.
            val marginTop = maxOf(statusBar.top, displayCutout.top)
            val marginBottom = maxOf(statusBar.bottom, keyboard.bottom)
            // The cast requires rootView's parent to be a FrameLayout.
            val layoutParams = rootView.layoutParams as FrameLayout.LayoutParams
            layoutParams.setMargins(0, marginTop, 0, 0)
            view.setPadding(statusBar.left, 0, statusBar.right, marginBottom)

            return WindowInsetsCompat.CONSUMED
        }
    }

    private fun setupAnimationCallback(view: View) {
        // DISPATCH_MODE_STOP keeps the animation callbacks from reaching this view's children.
        view.setWindowInsetsAnimationCallback(object : WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_STOP) {
            override fun onPrepare(animation: WindowInsetsAnimation) {
                super.onPrepare(animation)
                view.setTag(R.id.animation, true)
            }

            override fun onProgress(
                insets: WindowInsets,
                runningAnimations: List<WindowInsetsAnimation>
            ): WindowInsets {
                val fullscreenMode = view.getTag(R.id.mode) as FullscreenMode

                val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val keyboardInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
                // On every frame the bottom padding becomes the larger of the system-bar bottom
                // and the keyboard bottom, and the other sides are kept; in NONE mode the padding
                // is left alone.
                val neededPadding = max(
                    statusBarInsets.bottom,
                    keyboardInsets.bottom
                )
                if (fullscreenMode != FullscreenMode.NONE) {
                    view.setPadding(
                        view.paddingLeft,
                        view.paddingTop,
                        view.paddingRight,
                        neededPadding
                    )
                }
                return insets
            }

            override fun onEnd(animation: WindowInsetsAnimation) {
                super.onEnd(animation)
                // Clearing the flag lets the insets listener handle the next pass again.
                view.setTag(R.id.animation, false)
            }
        })
    }
}
