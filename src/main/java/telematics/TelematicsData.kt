package telematics

import java.io.File

/**
 * The DTC definitions the server has: their version, and the file they were saved to when that
 * version is newer than the one asked with.
 */
data class TelematicsData(
    val version: Int,
    val file: File,
)
