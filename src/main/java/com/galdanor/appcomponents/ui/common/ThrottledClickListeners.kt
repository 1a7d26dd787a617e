package com.galdanor.appcomponents.ui.common

import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.Toolbar

fun AdapterView<*>.throttleItemClicks(
        callback: ((AdapterView<*>, View, Int, Long) -> Unit)?,
        delay: Long            // the delay between clicks milliseconds
) {
    // Shared by every item in this view; with a start of 0, the first click passes as long as
    // elapsed time since boot exceeds the delay.
    var lastClickTime: Long = 0
    if (callback != null) {
        this.onItemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>, view: View, position: Int, id: Long ->
            val currentTime = SystemClock.elapsedRealtime()
            // Strictly greater, so a click exactly delay ms after the last one is dropped; dropped
            // clicks do not move the window.
            if (currentTime - lastClickTime > delay) {
                lastClickTime = currentTime
                callback.invoke(parent, view, position, id)
            }
        }
    } else {
        // A null callback removes any listener set earlier.
        this.onItemClickListener = null
    }
}

fun AdapterView<*>.setItemClickListener(listener: AdapterView.OnItemClickListener?) {
    setItemClickListenerWithDelay(listener, 1000L)
}

fun AdapterView<*>.setItemClickListenerWithDelay(listener: AdapterView.OnItemClickListener?, delay: Long) {
    throttleItemClicks({ parent: AdapterView<*>, view: View, position: Int, id: Long ->
        listener?.onItemClick(parent, view, position, id)
    }, delay)
}

fun Toolbar.throttleMenuItemClicks(
        callback: ((MenuItem) -> Unit)?,
        delay: Long            // the delay between clicks milliseconds
) {
    // One timer for all menu items of this toolbar, so a click on any item blocks the others for
    // the delay.
    var lastClickTime: Long = 0
    if (callback != null) {
        this.setOnMenuItemClickListener { item ->
            val currentTime = SystemClock.elapsedRealtime()
            if (currentTime - lastClickTime > delay) {
                lastClickTime = currentTime
                callback.invoke(item)
            }
            // Returns false whether or not the click was throttled, so the click is never reported
            // as handled.
            return@setOnMenuItemClickListener false
        }
    } else {
        // A null callback removes any menu item listener set earlier.
        this.setOnMenuItemClickListener(null)
    }
}

fun Toolbar.setMenuItemClickListener(listener: MenuItem.OnMenuItemClickListener?) {
    setMenuItemClickListenerWithDelay(listener, 1000L)
}

fun Toolbar.setMenuItemClickListenerWithDelay(listener: MenuItem.OnMenuItemClickListener?, delay: Long) {
    throttleMenuItemClicks({
        listener?.onMenuItemClick(it)
    }, delay)
}

/**
 * Throttles clicks on one the view [this].
 *
 * @param callback Click callback to be called.
 * @param delay Delay interval in ms between successive clicks.
 */
fun View.throttleClick(callback: ((View) -> Unit)?, delay: Long = 1000L) {
    throttleClicks(listOf(Pair(this, callback)), delay)
}

/**
 * Sets an [OnClickListener] to be invoked when a view is clicked with specified delay.
 *
 * @param listener The callback that will be invoked.
 * @param delay Delay interval in ms between successive clicks.
 */
fun View.setClickListenerWithDelay(listener: View.OnClickListener?, delay: Long) {
    throttleClick({
        listener?.onClick(it)
    }, delay)
}

/**
 * Sets an [OnClickListener] to be invoked when a view is clicked with default delay.
 *
 * @param listener The callback that will be invoked.
 */
fun View.setClickListener(listener: View.OnClickListener?) {
    setClickListenerWithDelay(listener, 1000L)
}

/**
 * Throttles the given pairs of view to click listeners with the default delay interval.
 */
fun setClickListeners(viewListeners: List<Pair<View, View.OnClickListener?>>) {
    // The cast keeps the lambda typed as nullable, matching what throttleClicks expects.
    throttleClicks(viewListeners.map { pair ->
        Pair(pair.first, { view: View -> pair.second?.onClick(view) } as ((View) -> Unit)?)
    }, 1000L)
}

/**
 * Throttles the given pairs of view to click listeners with the given delay.
 */
fun throttleClicks(viewListeners: List<Pair<View, ((View) -> Unit)?>>, delay: Long) {
    // One timer shared by every view in the list, so a click on one blocks clicks on all the
    // others for the delay.
    var lastClickTime: Long = 0
    viewListeners.forEach { listener ->
        if (listener.second != null) {
            listener.first.setOnClickListener { v ->
                val currentTime = SystemClock.elapsedRealtime()
                if (currentTime - lastClickTime > delay) {
                    lastClickTime = currentTime
                    // Checked again here because the pair is read when the click fires.
                    listener.second?.invoke(v)
                }
            }
        } else {
            // Pairs with a null callback lose any earlier listener but never touch the shared
            // timer.
            listener.first.setOnClickListener(null)
        }
    }
}
