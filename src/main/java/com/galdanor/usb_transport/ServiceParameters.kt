/*
 * Carries the optional emulator host, port and service package to a connection.
 */
package com.galdanor.usb_transport

data class ServiceParameters(val emulatorHost: String?, val emulatorPort: Int?, val emulatorServicePackage: String?)
