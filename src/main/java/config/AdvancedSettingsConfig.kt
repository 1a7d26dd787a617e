package config

import com.galdanor.eld.state.EldStatePreferences

/**
 * Whether the settings menu lists the advanced settings (the USB connection). It is a config
 * switch kept with the others in EldStatePreferences, and it is on unless turned off.
 */
object AdvancedSettingsConfig {

    @JvmStatic
    fun isEnabled(): Boolean = EldStatePreferences.getBooleanValue("config.advanced_settings_enabled", true)
}
