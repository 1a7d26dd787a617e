/*
 * Runs the reconnecting event stream of AbstractDeviceProvider against an AutoAgentEmulator built
 * from the given state and command file names. File transfers go through an EmulatedFileManager
 * that only simulates progress.
 */
package com.galdanor.deviceapi.deviceproviders

import com.galdanor.deviceapi.emulation.AutoAgentEmulator
import com.galdanor.deviceapi.emulation.EmulatedFileManager
import app.device.BaseDevice
import device.FileManager

/**
 * Device provider to work with emulated device
 */
class EmulatedDeviceProvider(
    stateFileName: String,
    commandFileDirectory: String?,
    commandFileName: String?
) : AbstractDeviceProvider() {

    override val currentDevice: BaseDevice = AutoAgentEmulator(stateFileName, commandFileDirectory, commandFileName)

    private val deviceFileManager = EmulatedFileManager()

    override val fileManager: FileManager get() = deviceFileManager

    /**
     * Only the emulator is destroyed; files already stored in the emulated uploads map stay there.
     */
    override fun clear() {
        currentDevice.destroy()
    }
}
