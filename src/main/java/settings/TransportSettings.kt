package settings

import com.galdanor.eld.state.EldStatePreferences

/**
 * Which links to the ELD device the app may use besides Wi-Fi.
 */
class TransportSettings private constructor() {

    /**
     * The USB link is on unless the setting turns it off.
     */
    val isUsbEnabled: Boolean
        get() = EldStatePreferences.getBooleanValue(KEY_USB_ENABLED, true)

    companion object {
        private const val KEY_USB_ENABLED = "config.usb_enabled"
        private val instance = TransportSettings()

        @JvmStatic
        fun getInstance(): TransportSettings = instance
    }
}
