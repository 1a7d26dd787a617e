package com.galdanor.eld.ui.landing

import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.landing.landing.LandingActivity
import com.galdanor.eld.ui.landing.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest : LandingTest() {

    @Test
    fun startInitializesTheAppAndOpensLandingWithoutDriver() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        assertEquals(LandingActivity::class.java.name, nextStarted(splash)?.component?.className)
        assertTrue(AppComponents.getInstance().eldState.isPending)
    }
}
