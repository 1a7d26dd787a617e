package device

/**
 * A state of the device link that is not a plain connect or disconnect, such as a USB permission
 * problem.
 */
interface DeviceStatus
