/*
 * Base activity for landing screens. When no drivers exist, it wraps the subclass's content in a
 * parent layout that also holds a warning stub. While BaseLandingViewModel reports motion, it
 * cross-fades from that content to an inflated warning. Both setContentView overloads end in
 * initUiLocker, which observes the motion LiveData, and onCreate binds back handling to the same
 * LiveData. When drivers exist, the content is set directly and warningStub stays null, so
 * showWarning does nothing.
 */
package com.galdanor.eld.ui.landing

import alerts.Alert
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.activity.viewModels
import com.galdanor.appcomponents.ui.utils.AnimationUtils
import com.galdanor.common.utils.KeyboardUtils
import com.galdanor.eld.R
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import app.backpress.bindBackCallbackToActivity

abstract class BaseLandingActivity : BaseActivity() {
    protected val landingViewModel: BaseLandingViewModel by viewModels()

    private var contentView: View? = null
    private var warningStub: ViewStub? = null
    private var warningView: View? = null

    override fun setContentView(layoutResID: Int) {
        // hasNoDriver is checked on every setContentView call, so the wrapping follows the driver
        // list at that moment.
        if (landingViewModel.hasNoDriver()) {
            super.setContentView(R.layout.activity_landing_parent)
            val container = findViewById<ViewStub>(R.id.activityLandingContainer)
            container?.let {
                it.layoutResource = layoutResID
                // inflate replaces the stub with the requested layout; the returned view is what
                // the cross-fades swap against the warning.
                contentView = it.inflate()
            }
            warningStub = findViewById(R.id.activityLandingWarningStub)
        } else {
            super.setContentView(layoutResID)
        }
        initUiLocker()
    }

    override fun setContentView(view: View?) {
        // A null view throws IllegalArgumentException here, before any layout is set.
        requireNotNull(view)
        if (landingViewModel.hasNoDriver()) {
            super.setContentView(R.layout.activity_landing_parent)
            val rootView = findViewById<ViewGroup>(R.id.activityLandingRootView)
            val stub = rootView.findViewById<ViewStub>(R.id.activityLandingContainer)
            // Inserting at the stub's old index keeps the caller's view in the stub's place among
            // its siblings; if no stub is found, the view goes in as the first child.
            var ssLocation = 0
            if (stub != null) {
                ssLocation = rootView.indexOfChild(stub)
                rootView.removeView(stub)
            }
            rootView.addView(view, ssLocation)
            contentView = view
            warningStub = findViewById(R.id.activityLandingWarningStub)
        } else {
            super.setContentView(view)
        }
        // Each setContentView call registers a further observer on the motion LiveData, tied to
        // this activity's lifecycle.
        initUiLocker()
    }

    override fun getScreenStyle(): ScreenStyle {
        return ScreenStyle.DARK
    }

    override fun canShowAlert(alert: Alert): Boolean {
        return false
    }

    private fun initUiLocker() {
        // Cover the screen with a warning while the vehicle is moving
        landingViewModel.getMotionStatus().observe(this) { active ->
            if (active) {
                KeyboardUtils.hideKeyboard(this, currentFocus)
                showWarning()
            } else {
                hideWarning()
            }
        }
    }

    protected open fun showWarning() {
        warningStub?.let {
            // A ViewStub can be inflated only once, so later warnings reuse the view already kept
            // in warningView.
            if (warningView == null) {
                it.layoutResource = R.layout.fragment_landing_warning_stub
                warningView = it.inflate()
            }
            AnimationUtils.crossFade(contentView, warningView)
        }
    }

    protected open fun hideWarning() {
        AnimationUtils.crossFade(warningView, contentView)
    }

    protected open fun initBackHandling() {
        bindBackCallbackToActivity(landingViewModel.getMotionStatus())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the back callback is bound once the activity itself is
        // created.
        initBackHandling()
    }

    override fun shouldObserveSelectedDriver(): Boolean = false
}
