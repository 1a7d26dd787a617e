/*
 * Wraps every subclass screen in a shared base layout holding a drawer, navigation menu and alert
 * view. Either setContentView overload inflates the base layout, puts the subclass content where
 * the stub was, then initLayout gathers the views into one MenuLayout. onPostCreate, which Android
 * runs after onCreate, then wires the drawer toggle, the menu and a back-press callback that is
 * active only while the drawer is open. Every later use reads menuLayout null-safely, so if the
 * base layout lacks any of the three views, the drawer features do nothing.
 */
package com.galdanor.eld.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.appcompat.app.ActionBarDrawerToggle
import com.galdanor.eld.R
import com.galdanor.eld.ui.alert.AlertView
import com.galdanor.eld.ui.common.view.DrawerLayout
import com.galdanor.eld.ui.menu.MainMenuView
import com.galdanor.eld.ui.menu.MenuItem

abstract class BaseMenuActivity : BaseActivity() {

    protected abstract fun getRelatedMenuItem(): MenuItem

    override fun hasInsetHandler(): Boolean = true

    /**
     * The menu layout: drawer, its toggle, navigation menu and alert view
     */
    private var menuLayout: MenuLayout? = null

    override fun setContentView(layoutResID: Int) {
        // The base layout becomes the activity root, and the subclass layout is inflated inside
        // it.
        super.setContentView(R.layout.layout_base_menu)

        // Replace stub with real content
        val stub = findViewById<ViewStub>(R.id.main_stub)
        // If the base layout has no stub, the subclass layout is not inflated at all.
        if (stub != null) {
            stub.layoutResource = layoutResID
            stub.inflate()
        }

        initLayout()
    }

    override fun setContentView(view: View?) {
        requireNotNull(view)
        super.setContentView(R.layout.layout_base_menu)

        // Replace stub with real content
        val parent = findViewById<ViewGroup>(R.id.main_content_container)
        // Without a stub, index 0 makes the supplied view the container's first child.
        var index = 0
        val stub = parent.findViewById<ViewStub>(R.id.main_stub)
        if (stub != null) {
            // Stub content will be replaced
            index = parent.indexOfChild(stub)
            parent.removeView(stub)
        }
        // addView gives the view default layout params if it had none, so layoutParams is non-null
        // on the next lines.
        parent.addView(view, index)
        view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

        initLayout()
    }

    private fun initLayout() {
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        val alertView = findViewById<AlertView>(R.id.alert_view)
        val mainMenuView = findViewById<MainMenuView>(R.id.navigation_view)
        val drawerToggle =
                ActionBarDrawerToggle(this, drawerLayout, R.string.open_navigation, R.string.close_navigation)
        // MenuLayout is built only when all three views are found; otherwise menuLayout keeps its
        // previous value, null on first call.
        if (alertView != null && mainMenuView != null && drawerLayout != null) {
            menuLayout = MenuLayout(drawerLayout, drawerToggle, alertView, mainMenuView)
        }
    }

    protected fun closeDrawerIfNeeded() {
        menuLayout?.mainMenuView?.closeDrawerIfNeed()
    }

    protected fun enableSwipeForDrawer(enabled: Boolean) {
        menuLayout?.drawerLayout?.isSwipeOpenEnabled = enabled
    }

    override fun getAlertView(): AlertView? {
        return menuLayout?.alertView
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        menuLayout?.drawerToggle?.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        // The toggle handles the item first, such as the home icon opening the drawer; super runs
        // when there is no toggle or it declines.
        return (menuLayout?.drawerToggle?.onOptionsItemSelected(item) ?: false) || super.onOptionsItemSelected(
                item
        )
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Inside run the receiver is the MenuLayout, which is why the activity must be named as
        // this@BaseMenuActivity for the callback owner.
        menuLayout?.run {
            drawerLayout.addDrawerListener(drawerToggle)
            mainMenuView.init(drawerLayout, getRelatedMenuItem())
            // syncState follows the listener registration so the toggle icon matches the drawer's
            // current open or closed state.
            drawerToggle.syncState()
            mainMenuView.closeDrawerIfNeed()
            val callback = BackPressedCallback(this)
            onBackPressedDispatcher.addCallback(this@BaseMenuActivity, callback)
            // The callback starts disabled; this listener enables it on open and disables it on
            // close, so back closes an open drawer and otherwise acts as usual.
            drawerLayout.addDrawerListener(MenuDrawerListener(callback))
        }
    }

    override fun onStop() {
        super.onStop()
        // Closes the drawer whenever the activity stops, so it is closed when the user returns.
        closeDrawerIfNeeded()
    }

    class MenuLayout(
        val drawerLayout: DrawerLayout,
        val drawerToggle: ActionBarDrawerToggle,
        val alertView: AlertView,
        val mainMenuView: MainMenuView
    )
}
