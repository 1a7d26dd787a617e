package util

import com.galdanor.eld.state.EldStatePreferences

/**
 * Whether the advanced settings may show and offer the USB connection. It is a config switch kept
 * with the others in EldStatePreferences, and it is on unless turned off.
 */
object JurisdictionStateViewModel {

    fun isUsbAllowed(): Boolean = EldStatePreferences.getBooleanValue("config.usb_allowed", true)
}
