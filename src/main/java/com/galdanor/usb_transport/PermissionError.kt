/*
 * Sealed set of DeviceStatus values reported to the transport listener when USB permission is not
 * usable; each singleton carries only a fixed description, returned by toString, so callers tell
 * the cases apart by type.
 */
package com.galdanor.usb_transport

import device.DeviceStatus

public sealed class PermissionError(
    private val description: String
) : DeviceStatus {
    public object NotInstalled : PermissionError(
        "Permission do not granted to our app. Second app is not installed"
    )

    public object Outdated : PermissionError(
        "Permission do not granted to our app. Second app service is outdated"
    )

    public object NewProtocol : PermissionError(
        "Permission do not granted to our app. Second app service have new protocol"
    )

    public object Denied : PermissionError(
        "Permission do not granted nor to our app nor second app"
    )

    override fun toString(): String = description
}
