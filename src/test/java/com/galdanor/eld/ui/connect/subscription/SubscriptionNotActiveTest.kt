package com.galdanor.eld.ui.connect.subscription

import android.view.View
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.ui.settings.SettingsServerTest
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SubscriptionNotActiveTest : SettingsServerTest() {

    @Test
    fun requestedSubscriptionClosesTheScreenOnceTheCompanyHasOne() {
        val components = AppComponents.getInstance()
        val controller = components.autoAgentController
        waitFor { controller.getConnectionStateSubject().value?.state == AutoAgentController.State.CONNECTED }
        val activity = Robolectric.buildActivity(SubscriptionNotActiveActivity::class.java).setup().get()
        assertFalse(components.diagnostics.isSubscriptionActive())
        assertFalse(activity.isFinishing)

        server.setSubscription(driver.companyId!!, true, controller.getSerialNumber()!!)
        click(activity.findViewById<View>(R.id.continueButton))
        waitFor { activity.isFinishing }
    }
}
