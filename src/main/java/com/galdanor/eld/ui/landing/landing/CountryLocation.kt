package com.galdanor.eld.ui.landing.landing

import androidx.annotation.StringRes
import com.galdanor.eld.R

/** The countries the landing screen offers; the pick sets the operating zone. */
enum class CountryLocation(val id: Long, @StringRes val countryNameRes: Int) {
    USA(1L, R.string.u1_country_usa),
    CANADA(2L, R.string.u1_country_canada),
}
