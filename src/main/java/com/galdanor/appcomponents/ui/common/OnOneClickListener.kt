/*
 * Installs throttled click handling on list items, toolbar menu items and views. Each installer
 * wraps the handler so that a click runs it only when more than delayInMillis has passed since the
 * last accepted click, measured with SystemClock.elapsedRealtime. The timestamp lives in a
 * Ref.LongRef captured by the installed listener, so each installation has its own timer, except
 * setOnThrottledClickListeners, which shares one timer across all its views. The
 * OnClickListener-based variants default to 1000 ms and delegate to the handler-based ones, and a
 * null handler removes the listener.
 */
package com.galdanor.appcomponents.ui.common

import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.Toolbar
import kotlin.jvm.internal.Ref

fun AdapterView<*>.setItemOneClickListener(listener: AdapterView.OnItemClickListener?) {
    setItemOneClickListenerWithDelay(listener, 1000L)
}

fun AdapterView<*>.setItemOneClickListenerWithDelay(
    listener: AdapterView.OnItemClickListener?,
    delayInMillis: Long
) {
    setItemThrottledHandler(
        { parent, view, position, id ->
            listener?.onItemClick(parent, view, position, id)
        },
        delayInMillis
    )
}

fun AdapterView<*>.setItemThrottledHandler(
    handler: ((AdapterView<*>, View, Int, Long) -> Unit)?,
    delayInMillis: Long
) {
    // The timer starts at 0, so the first click passes as long as elapsedRealtime already exceeds
    // delayInMillis.
    val lastClickTime = Ref.LongRef()
    if (handler != null) {
        setOnItemClickListener { parent, view, position, id ->
            throttleItemClick(lastClickTime, delayInMillis, handler, parent, view, position, id)
        }
    } else {
        setOnItemClickListener(null)
    }
}

private fun throttleItemClick(
    lastClickTime: Ref.LongRef,
    delayInMillis: Long,
    handler: (AdapterView<*>, View, Int, Long) -> Unit,
    parent: AdapterView<*>,
    view: View,
    position: Int,
    id: Long
) {
    val currentTime = SystemClock.elapsedRealtime()
    // The comparison is strict: with a 1000 ms delay, after a click accepted at 4000 a click at
    // 5000 is dropped and one at 5001 runs. Dropped clicks don't move the timer, so the window
    // counts from the last accepted click.
    if (currentTime - lastClickTime.element > delayInMillis) {
        lastClickTime.element = currentTime
        handler(parent, view, position, id)
    }
}

fun Toolbar.setMenuItemOneClickListener(listener: MenuItem.OnMenuItemClickListener?) {
    setMenuItemOneClickListenerWithDelay(listener, 1000L)
}

fun Toolbar.setMenuItemOneClickListenerWithDelay(
    listener: MenuItem.OnMenuItemClickListener?,
    delayInMillis: Long
) {
    setMenuItemThrottledHandler(
        { menuItem -> listener?.onMenuItemClick(menuItem) },
        delayInMillis
    )
}

fun Toolbar.setMenuItemThrottledHandler(
    handler: ((MenuItem) -> Unit)?,
    delayInMillis: Long
) {
    val lastClickTime = Ref.LongRef()
    if (handler != null) {
        setOnMenuItemClickListener { menuItem ->
            throttleMenuItemClick(lastClickTime, delayInMillis, handler, menuItem)
        }
    } else {
        setOnMenuItemClickListener(null)
    }
}

private fun throttleMenuItemClick(
    lastClickTime: Ref.LongRef,
    delayInMillis: Long,
    handler: (MenuItem) -> Unit,
    menuItem: MenuItem
): Boolean {
    val currentTime = SystemClock.elapsedRealtime()
    if (currentTime - lastClickTime.element > delayInMillis) {
        lastClickTime.element = currentTime
        handler(menuItem)
    }
    // Returns false whether or not the click was dropped, so the toolbar treats the menu click as
    // not handled.
    return false
}

fun View.setOnOneClickListener(listener: View.OnClickListener?) {
    setOnOneClickListenerWithDelay(listener, 1000L)
}

fun View.setOnOneClickListenerWithDelay(listener: View.OnClickListener?, delayInMillis: Long) {
    setOnThrottledClickHandler({ view -> listener?.onClick(view) }, delayInMillis)
}

fun View.setOnThrottledClickHandler(
    handler: ((View) -> Unit)?,
    delayInMillis: Long = 1000L
) {
    // A one-element list gives this view a timer of its own.
    setOnThrottledClickListeners(listOf(this to handler), delayInMillis)
}

/**
 * Each listener is adapted to a handler lambda, and all the pairs then share one 1000 ms timer, so
 * a click on any of these views blocks clicks on all of them for that time.
 */
fun setOnOneClickListeners(viewListeners: List<Pair<View, View.OnClickListener?>>) {
    setOnThrottledClickListeners(
        viewListeners.map { viewListener ->
            viewListener.component1() to { view: View -> viewListener.component2()?.onClick(view) }
        },
        1000L
    )
}

// All views in the list share one throttling timer
fun setOnThrottledClickListeners(
    viewListeners: List<Pair<View, ((View) -> Unit)?>>,
    delayInMillis: Long
) {
    // Created once per call, so views set up in separate calls throttle independently of each
    // other.
    val lastClickTime = Ref.LongRef()
    viewListeners.forEach { (view, handler) ->
        if (handler != null) {
            view.setOnClickListener {
                throttleViewClick(lastClickTime, delayInMillis, handler, it)
            }
        } else {
            // A null handler clears only this view's listener; the other views in the list keep
            // the shared timer.
            view.setOnClickListener(null)
        }
    }
}

private fun throttleViewClick(
    lastClickTime: Ref.LongRef,
    delayInMillis: Long,
    handler: (View) -> Unit,
    view: View
) {
    val currentTime = SystemClock.elapsedRealtime()
    if (currentTime - lastClickTime.element > delayInMillis) {
        lastClickTime.element = currentTime
        handler(view)
    }
}
