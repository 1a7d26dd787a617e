package com.galdanor.eld.ui

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

/**
 * Enabled state follows the drawer: open means back closes it, closed means back passes through.
 */
class MenuDrawerListener(private val callback: BackPressedCallback) :
    DrawerLayout.SimpleDrawerListener() {
    // enable back button only when navigation drawer is opened
    override fun onDrawerOpened(drawerView: View) {
        callback.isEnabled = true
    }

    override fun onDrawerClosed(drawerView: View) {
        callback.isEnabled = false
    }
}
