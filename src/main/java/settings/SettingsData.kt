package settings

import app.eld.model.LicensingState

/**
 * The licensing states (states and provinces) a license can be issued in.
 */
data class SettingsData(
    val states: List<LicensingState>,
)
