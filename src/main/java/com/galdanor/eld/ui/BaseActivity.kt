/*
 * Base for the app's screens: it themes each screen, places its layout inside a shared wrapper,
 * keeps the display on and reacts to app-wide streams by redirecting, showing alerts or showing
 * prompt dialogs. Subscriptions have two lifetimes: theme, motion, duty-status and alert streams
 * run from onStart to onStop in commonDisposables, while selected-driver and prompt streams run
 * from onResume to onPause. Motion and duty-status changes may open the dashboard, gated by
 * allowSwitchToDashboard, company membership and a preference. Selected-driver changes open the
 * dashboard or route to sign-in, landing or error screens. Subclasses tune this through the open
 * hooks, and startActivity, startActivityForResult and finish all add a fade transition.
 */
package com.galdanor.eld.ui

import io.reactivex.schedulers.Schedulers
import app.alerts.AlertManager
import alerts.Alert
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.Pair
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NavUtils
import com.galdanor.appcomponents.ui.common.dialog.ConfirmDialog
import com.galdanor.common.utils.KeyboardUtils
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.EldStatePreferences
import com.galdanor.eld.state.authorization.AuthEvent
import com.galdanor.eld.state.location.ReactiveLocationService
import com.galdanor.eld.state.systemnotifications.NotificationBuilderFactory
import com.galdanor.eld.state.systemnotifications.SystemNotification
import com.galdanor.eld.state.systemnotifications.SystemNotificationManager
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.alert.AlertView
import com.galdanor.eld.ui.dashboard.DashboardActivity
import com.galdanor.eld.ui.landing.ConfirmationActivity
import com.galdanor.eld.ui.landing.LoginErrorActivity
import com.galdanor.eld.ui.landing.SignInRequiredActivity
import com.galdanor.eld.ui.landing.landing.LandingActivity
import com.galdanor.eld.ui.landing.splash.SplashActivity
import com.galdanor.eld.ui.utils.EdgeToEdgeUtils
import com.galdanor.serverapi.entities.auth.PasswordCredentials
import helpers.LocaleWrapper
import utils.LocationFixActions
import view.insets.ViewInsetsHelper
import java.util.HashSet
import java.util.Locale
import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import theme.AppTheme
import theme.ThemeManager
import theme.ThemeUtils

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Passed to allowSwitchToDashboard so a subclass can allow or veto the switch per trigger:
     * MOTION comes from motion-status changes, DRIVING_STATUS from debounced duty-status changes.
     */
    enum class SwitchReason { MOTION, DRIVING_STATUS }

    /**
     * Dependencies are read from AppComponents.instance once, when the activity object is
     * constructed, so they are ready before onCreate runs.
     */
    private val eldState: EldState = AppComponents.instance.eldState
    private val alertManager: AlertManager = AppComponents.instance.statusLogger
    private val systemNotificationManager: SystemNotificationManager =
        AppComponents.instance.systemNotificationManager
    private val driverManager: DriverManager = AppComponents.instance.driverManager
    private val themeManager: ThemeManager = AppComponents.instance.analytics
    private val reactiveLocationService: ReactiveLocationService =
        AppComponents.instance.reactiveLocationService

    /**
     * Set in onCreate and compared in onStart to decide whether to recreate; being lateinit, it
     * must not be read before onCreate.
     */
    private lateinit var themeAtStart: AppTheme
    /**
     * Set by both setContentView overrides from R.id.alert_view; while it is null, incoming alerts
     * are not shown.
     */
    private var alertView: AlertView? = null
    /**
     * elapsedRealtime of the last menu click that was let through; it starts at 0, so the first
     * click passes.
     */
    private var lastMenuClickTime: Long = 0

    /**
     * Built on first use, which happens only when a prompt posts a system notification.
     */
    private val notificationHelper: NotificationBuilderFactory by lazy { NotificationBuilderFactory(this) }
    /**
     * Ids of prompt dialogs currently shown; each id is also the fragment tag used later to find
     * and dismiss that dialog.
     */
    private val visiblePrompts: MutableSet<String> =
        HashSet<String>()
    /**
     * Holds subscriptions made in onStart and is cleared in onStop.
     */
    private val commonDisposables: CompositeDisposable =
        CompositeDisposable()
    /**
     * Filled in onResume by subscribeForSelectedDriver and cleared in onPause.
     */
    private val selectedDriverDisposable: CompositeDisposable =
        CompositeDisposable()
    /**
     * Filled in onResume and cleared by handleUnprocessedPrompts on pause.
     */
    private val promptDisposables: CompositeDisposable =
        CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the window and any inflated views pick it up.
        themeAtStart = themeManager.currentTheme()
        setTheme(ThemeUtils.resolveTheme(themeAtStart, getScreenStyle()))
        EdgeToEdgeUtils.enableEdgeToEdge(this)
        super.onCreate(savedInstanceState)
        // When eldState is not pending, the screen hands over to SplashActivity. finish() does not
        // return early, so the rest of this method and any subclass onCreate body still run.
        if (!eldState.isPending) {
            Logger.info(TAG, "BaseActivity.onCreate(not initialized)")
            SplashActivity.start(this)
            finish()
        }

        // Keeps the display on while this screen is in the window.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Chooses the style variant passed to ThemeUtils.resolveTheme.
     */
    protected open fun getScreenStyle(): ScreenStyle =
        ScreenStyle.LIGHT

    /**
     * By default this is true only for LIGHT; setupInsetHandler installs InsetListener only when
     * it returns false.
     */
    protected open fun hasInsetHandler(): Boolean {
        return getScreenStyle() == ScreenStyle.LIGHT
    }

    /**
     * Opens the dashboard only if the status is anything but STATIONARY, the current driver is in
     * the company, the subclass allows MOTION and the preference is on; otherwise nothing happens.
     */
    private fun onMotionStatusChanged(motionStatus: EldState.MotionStatus) {
        val driver = driverManager.getCurrentDriver()
        if (motionStatus != EldState.MotionStatus.STATIONARY && driverManager.isDriverInCompany(driver) &&
            allowSwitchToDashboard(SwitchReason.MOTION) &&
            EldStatePreferences.isDisableUiWhileMotion()
        ) {
            switchToDashboard()
        }
    }

    override fun setContentView(layoutResID: Int) {
        // Inflates the shared wrapper layout, then swaps its ViewStub R.id.content for the
        // caller's layout, so the alert view and inset lookups below search the combined
        // hierarchy.
        super.setContentView(2131558410)
        // If the wrapper has no such stub, the requested layout is not inflated.
        findViewById<ViewStub?>(R.id.content)?.apply {
            layoutResource = layoutResID
            inflate()
        }
        alertView = findViewById<AlertView>(R.id.alert_view)
        setupInsetHandler()
    }

    /**
     * Does nothing when no Toolbar has that id.
     */
    protected open fun setToolbarView(toolbarId: Int) {
        with(findViewById<Toolbar?>(toolbarId)) {
            if (this != null) {
                setToolbarView(this)
            }
        }
    }

    /**
     * Shows the Up arrow, whose clicks reach onOptionsItemSelected as android.R.id.home.
     */
    open fun setToolbarView(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun setContentView(view: View?) {
        // A null view throws IllegalArgumentException here.
        requireNotNull(view)
        super.setContentView(2131558410)
        // root container of the screen layout
        val contentView = findViewById<ViewGroup>(2131363199)
        val viewStub = contentView.findViewById<ViewStub?>(R.id.content)
        // The view takes the stub's slot, which keeps sibling order; with no stub it goes in first
        // at index 0.
        var index = 0
        if (viewStub != null) {
            index = contentView.indexOfChild(viewStub)
            contentView.removeView(viewStub)
        }
        contentView.addView(view, index)
        // addView has already given the view layout params, so they can be widened here to fill
        // the container.
        view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        alertView = findViewById<AlertView?>(R.id.alert_view)
        setupInsetHandler()
    }

    protected open fun getAlertView(): AlertView? {
        return alertView
    }

    override fun onPause() {
        super.onPause()
        // Driver and prompt subscriptions are dropped on pause so redirects and dialogs only come
        // from the resumed screen.
        selectedDriverDisposable.clear()
        handleUnprocessedPrompts()
    }

    private fun handleUnprocessedPrompts() {
        // The stream is disposed first so no emission can add a dialog while the set is being
        // emptied; the next onResume subscribes again.
        promptDisposables.clear()
        for (promptId in visiblePrompts) {
            val dlg =
                supportFragmentManager.findFragmentByTag(promptId) as ConfirmDialog?
            if (dlg != null) {
                dlg.dismiss()
            }
        }
        visiblePrompts.clear()
    }

    private fun setupInsetHandler() {
        val content = findViewById<View>(2131363199)
        // Uses the same container as setContentView(View); nothing is installed when it is absent.
        if (content != null && !hasInsetHandler()) {
            ViewInsetsHelper.install(content, InsetListener())
        }
    }

    override fun onResume() {
        super.onResume()
        subscribeForSelectedDriver()
        // Prompts are observed only while eldState is pending, the same flag onCreate requires.
        if (eldState.isPending) {
            promptDisposables.add(
                systemNotificationManager.promptsStream
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        Consumer { prompts ->
                            this.showPromptDialogs(
                                prompts
                            )
                        },
                        Consumer { e ->
                            Logger.error(e)
                        }
                    )
            )
        }
        // Rebuilds the menu so onPrepareOptionsMenu attaches the debounce listeners again.
        supportInvalidateOptionsMenu()
    }

    override fun onStart() {
        super.onStart()

        // in case if theme has changed when activity is not visible
        if (themeManager.currentTheme() == themeAtStart) {
            // The filter drops emissions equal to themeAtStart, so only a real change triggers
            // recreate.
            commonDisposables.add(
                themeManager
                    .observeTheme()
                    .filter { theme: AppTheme ->
                        theme != themeAtStart
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        Consumer<AppTheme> {
                            this.recreate()
                        }
                    )
            )
        } else {
            // do not subscribe on theme changing cause activity will be recreated anyway
            recreate()
        }

        // Motion status is handled on the main thread by onMotionStatusChanged, which may start
        // the dashboard.
        commonDisposables.add(
            eldState
                .observeMotionStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { motionStatus: EldState.MotionStatus ->
                        this.onMotionStatusChanged(motionStatus)
                    },
                    Consumer { e: Throwable ->
                        Logger.error(e)
                    }
                )
        )

        // Debounce example: statuses at 0 ms, 300 ms and 900 ms yield only the 900 ms one, at
        // about 1900 ms; the driver is read at that moment, not when the status arrived.
        commonDisposables.add(
            driverManager
                .observeDutyStatus()
                // A downloaded log is stored event by event and passes through Driving on its way;
                // only the status it settles on may open the dashboard.
                .debounce(1, java.util.concurrent.TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { status ->
                        val driver = driverManager.getCurrentDriver()
                        // The same four gates as onMotionStatusChanged, with DRIVING_STATUS as the
                        // reason.
                        if (status.isDriving &&
                            driverManager.isDriverInCompany(driver) &&
                            allowSwitchToDashboard(SwitchReason.DRIVING_STATUS) &&
                            EldStatePreferences.isDisableUiWhileMotion()
                        ) {
                            switchToDashboard()
                        }
                    },
                    Consumer { e: Throwable ->
                        Logger.error(e)
                    }
                )
        )
        // distinctUntilChanged skips a list equal to the one before it. canShowAlert runs ahead of
        // observeOn, so it is not guaranteed to be on the main thread and overrides should not
        // touch views.
        commonDisposables.add(
            alertManager
                .alerts
                .subscribeOn(Schedulers.computation())
                .distinctUntilChanged()
                .map { alerts: List<Alert> ->
                    val filtered =
                        ArrayList<Alert>()
                    for (alert in alerts) {
                        if (canShowAlert(alert)) {
                            filtered.add(alert)
                        }
                    }
                    // An empty result is still passed on to showAlerts.
                    filtered
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { alerts -> showAlerts(alerts) },
                    Consumer { e ->
                        Logger.error(TAG, e)
                    }
                )
        )
    }

    /**
     * Hook for subclasses that is called for each alert; by default it lets every alert through.
     */
    protected open fun canShowAlert(alert: Alert): Boolean {
        return true
    }

    override fun onStop() {
        // Cleared before super.onStop, so a stopped screen no longer receives theme, motion, duty
        // or alert updates.
        commonDisposables.clear()
        super.onStop()
    }

    /**
     * Puts the title on the support action bar when one is set, otherwise on the window.
     */
    override fun setTitle(title: CharSequence) {
        val actionBar = this.supportActionBar
        if (actionBar != null) {
            actionBar.setTitle(title)
        } else {
            super.setTitle(title)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // When a subclass returns false from needDebounceMenuClick, its own item listeners are
        // left untouched.
        if (!needDebounceMenuClick()) {
            return super.onPrepareOptionsMenu(menu)
        }

        // debounce clicks on every menu item
        for (i in 0..<menu.size()) {
            val itemMenu = menu.getItem(i)
            // Returning false lets the click go on to onOptionsItemSelected; returning true
            // consumes it. With one shared timestamp and the 1000 ms interval, a click at 5000 ms
            // after one at 4500 ms is dropped and leaves the time at 4500; a click at 5600 ms
            // passes and stores 5600.
            itemMenu.setOnMenuItemClickListener { menuItem: MenuItem ->
                val currentMenuClickTime = SystemClock.elapsedRealtime()
                if (currentMenuClickTime - lastMenuClickTime > MENU_CLICK_DEBOUNCE_INTERVAL) {
                    lastMenuClickTime = currentMenuClickTime
                    return@setOnMenuItemClickListener false
                }
                true
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    private fun showAlerts(alerts: List<Alert>) {
        val alertView = getAlertView()
        // No-op when the screen has no alert view.
        if (alertView != null) {
            alertView.showAlerts(alerts)
        }
    }

    private fun showPromptDialog(promptId: String, prompt: SystemNotification) {
        // While finishing, nothing is shown and the id is not recorded, so a later emission would
        // try again.
        if (!this.isFinishing) {
            // The same callback serves both dialog outcomes, so either choice dismisses the prompt
            // through the manager.
            val onResult =
                Consumer<SystemNotification> {
                    systemNotificationManager.dismissPrompt(
                        it
                    )
                }
            val dialog = prompt.buildDialog(this, onResult, onResult)
            // The id is recorded here, and the dialog is tagged with it so showPromptDialogs and
            // handleUnprocessedPrompts can find it by tag.
            visiblePrompts.add(promptId)
            dialog.show(supportFragmentManager, promptId)
            val notificationChannel = prompt.channel
            // A system notification needs a channel and is posted only while the prompt is
            // inactive; setActive(true) then stops later shows from posting again. Its id is
            // promptId.hashCode(), so prompts with equal ids replace each other's notification.
            if (notificationChannel != null && !prompt.isActive) {
                androidx.core.app.NotificationManagerCompat.from(this).notify(promptId.hashCode(), notificationHelper.create(notificationChannel).setContentTitle(prompt.getTitle(this)).setContentText(prompt.getMessage(this)).build())
                prompt.setActive(true)
            }
        }
    }

    /**
     * Reconciles dialogs with the latest list. For example, with {a, b} visible and the list [b,
     * c], a is dismissed and forgotten, b stays as it is and c is shown.
     */
    private fun showPromptDialogs(prompts: List<SystemNotification>) {
        val promptIds = prompts.map { prompt: SystemNotification -> prompt.id }

        // cancel absent prompts
        val canceledPrompts =
            ArrayList(visiblePrompts)
        canceledPrompts.removeAll(promptIds)
        for (promptId in canceledPrompts) {
            val dlg =
                supportFragmentManager.findFragmentByTag(promptId) as ConfirmDialog?
            if (dlg != null) {
                dlg.dismiss()
            }
            visiblePrompts.remove(promptId)
        }
        for (prompt in prompts) {
            // A duplicate id in one list is shown once, because the first call records it in
            // visiblePrompts.
            if (!visiblePrompts.contains(prompt.id)) {
                showPromptDialog(prompt.id, prompt)
            }
        }
    }

    /**
     * Subclasses return false to skip the selected-driver redirects entirely.
     */
    protected open fun shouldObserveSelectedDriver(): Boolean {
        return true
    }

    private fun subscribeForSelectedDriver() {
        if (!shouldObserveSelectedDriver()) {
            return
        }

        // Pairs each driver id with the one before it; scan first emits its (null, null) seed,
        // which skip(1) drops. For ids 5, 5, 7, -1 the pairs are (null,5), (5,5), (5,7) and
        // (7,-1), and the filter keeps only (5,7) and (7,-1).
        selectedDriverDisposable.add(
            driverManager
                .observeSelectedDriver()
                .map { state ->
                    state.driver?.infoId ?: UNDEFINED_DRIVER_ID
                }
                .scan(
                    Pair<Long?, Long?>(null, null),
                    BiFunction<Pair<Long?, Long?>, Long, Pair<Long?, Long?>> { accum: Pair<Long?, Long?>, value: Long ->
                        Pair(accum.second, value)
                    })
                .skip(1)

                // skip circuit when last two items are equals values
                // (we want to track only driver changes)
                .filter { ids: Pair<Long?, Long?> ->
                    val prev = ids.first
                    val current = ids.second
                    // current is never null, since the map always yields a Long. An undefined
                    // driver always passes, even as the first emission after subscribing, while a
                    // defined one passes only when it differs from a known previous id.
                    if (current == null || current != UNDEFINED_DRIVER_ID) {
                        prev != null && prev != current
                    } else {
                        true
                    }
                }

                // get driver ids from pairs
                .map { ids: Pair<Long?, Long?> -> ids.second }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { id: Long? ->
                        val authEvent = driverManager.getAuthEvent()

                        // A defined driver leads to the email-change confirmation when that auth
                        // event is pending and to the dashboard otherwise; this screen is not
                        // finished in that branch.
                        if (id == null || id != UNDEFINED_DRIVER_ID) {
                            if (authEvent is AuthEvent.EmailChangeEvent) {
                                ConfirmationActivity.startForEmailChange(
                                    this,
                                    PasswordCredentials(authEvent.newEmail, null),
                                    2132017302
                                )
                                // The event is cleared so the confirmation does not open again on
                                // the next driver change.
                                driverManager.setAuthEvent(null)
                            } else {
                                switchToDashboard()
                            }
                        } else {
                            // With no driver, a pending auth event chooses the error or sign-in
                            // screen and is then cleared; without one the landing screen opens. In
                            // both cases this screen finishes.
                            if (authEvent != null) {
                                when (authEvent) {
                                    is AuthEvent.Blocked -> {
                                        LoginErrorActivity.start(
                                            this,
                                            LoginErrorActivity.Reason.LOGIN_BLOCKED,
                                            true
                                        )
                                    }

                                    is AuthEvent.LoginNotActive -> {
                                        LoginErrorActivity.start(
                                            this,
                                            LoginErrorActivity.Reason.LOGIN_NOT_ACTIVE,
                                            true
                                        )
                                    }

                                    is AuthEvent.AccountNotActive -> {
                                        LoginErrorActivity.start(
                                            this,
                                            LoginErrorActivity.Reason.ACCOUNT_NOT_ACTIVE,
                                            true
                                        )
                                    }

                                    is AuthEvent.AccountNotConnected -> {
                                        LoginErrorActivity.start(
                                            this,
                                            LoginErrorActivity.Reason.ACCOUNT_NOT_CONNECTED,
                                            true
                                        )
                                    }

                                    is AuthEvent.EmailChangeEvent -> {
                                        ConfirmationActivity.startForEmailChange(
                                            this,
                                            PasswordCredentials(authEvent.newEmail, null),
                                            2132017302
                                        )
                                    }

                                    else -> {
                                        SignInRequiredActivity.startMe(this)
                                    }
                                }
                                driverManager.setAuthEvent(null)
                            } else {
                                LandingActivity.startMe(this, true)
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                            }
                            finish()
                        }
                    },
                    Consumer { e: Throwable ->
                        Logger.error(e)
                    }
                )
        )
    }

    private fun switchToDashboard() {
        // Clears the in-motion override in the notification manager before the dashboard opens.
        systemNotificationManager.setInMotionOverride(false)
        DashboardActivity.startMe(this, true)
    }

    /**
     * Veto hook for subclasses, called for both SwitchReason values; by default every switch is
     * allowed.
     */
    protected open fun allowSwitchToDashboard(reason: SwitchReason): Boolean {
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // let ReactiveLocationService recheck location right after the location permission request
        if (requestCode == LocationFixActions.REQUEST_CODE && permissions.isNotEmpty()) {
            reactiveLocationService.forceGpsCheck()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The parent comes from the manifest's parent-activity declaration; without one, Up
            // acts like Back.
            val upIntent = NavUtils.getParentActivityIntent(this)
            if (upIntent == null) {
                onBackPressedDispatcher.onBackPressed()
            } else {
                // CLEAR_TOP reuses a parent instance already in the task and removes the
                // activities above it.
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(upIntent)
                finish()
            }
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Turns the shared menu-click debounce in onPrepareOptionsMenu on or off; default on.
     */
    open fun needDebounceMenuClick(): Boolean {
        return true
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        // Calling overridePendingTransition right after the start sets the fade for this
        // transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun finish() {
        // The keyboard is hidden from the focused view before the window goes away.
        KeyboardUtils.hideKeyboard(this, currentFocus)
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun attachBaseContext(newBase: Context) {
        // attachBaseContext runs before onCreate, so the base context is already wrapped by
        // LocaleWrapper with Locale.US before any resources are loaded.
        super.attachBaseContext(LocaleWrapper.wrapContext(newBase, Locale.US))
    }

    companion object {
        /**
         * Milliseconds, compared with differences of SystemClock.elapsedRealtime.
         */
        private const val MENU_CLICK_DEBOUNCE_INTERVAL = 1000L
        private const val TAG = "BaseActivity"
        /**
         * The value mapped from a selected-driver state that has no driver; the filter and
         * subscriber branch on it.
         */
        private const val UNDEFINED_DRIVER_ID = -1L
    }
}
