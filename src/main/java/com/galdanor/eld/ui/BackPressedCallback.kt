/*
 * Back-press handler, created disabled, that closes the start-side drawer of the given menu layout
 * instead of navigating back.
 */
package com.galdanor.eld.ui

import android.view.Gravity
import androidx.activity.OnBackPressedCallback

class BackPressedCallback(private val menuLayout: BaseMenuActivity.MenuLayout) :
    OnBackPressedCallback(false) {
    override fun handleOnBackPressed() {
        menuLayout.drawerLayout.closeDrawer(Gravity.START)
    }
}
