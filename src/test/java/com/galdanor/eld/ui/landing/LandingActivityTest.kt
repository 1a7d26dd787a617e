package com.galdanor.eld.ui.landing

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.landing.landing.CountryLocation
import com.galdanor.eld.ui.landing.landing.LandingActivity
import com.galdanor.eld.ui.landing.landing.LandingViewModel
import com.galdanor.eld.ui.landing.signin.SignInActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LandingActivityTest : LandingTest() {

    @Test
    fun pickingCanadaSetsTheOperatingZoneAndSignInOpens() {
        initializeApp()
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(landing)[LandingViewModel::class.java]

        viewModel.countryPickerListener.onItemSelected(DictionaryItem(CountryLocation.CANADA.id, "Canada"))
        idle()

        assertEquals(OperatingZone.CANADA_SOUTH, AppComponents.getInstance().eldState.operatingZone)
        assertEquals(
            landing.getString(R.string.support_location_text, "Canada"),
            landing.findViewById<TextView>(R.id.connectionTextView).text.toString()
        )
        click(landing.findViewById<TextView>(R.id.loginButton))
        assertEquals(SignInActivity::class.java.name, shadowOf(landing).nextStartedActivity.component?.className)
    }
}
