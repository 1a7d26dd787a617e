package com.galdanor.eld.ui.landing

import com.galdanor.eld.state.systemnotifications.SystemNotification

/** What the login handler tells the screen that signs a driver in. */
interface LandingCallbacks {
    fun showProgress()

    fun hideProgress()

    fun showPrompt(prompt: SystemNotification)

    /** Called once every login prompt is answered. */
    fun refreshPrompts()
}
