package device

import com.galdanor.eld.state.DeviceProviderType

/**
 * How the app is linked to the connected device.
 */
data class ConnectionInfo(val providerType: DeviceProviderType)
