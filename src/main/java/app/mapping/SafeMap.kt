package app.mapping

import com.galdanor.eld.objectutils.ObjectMappingException

/**
 * Runs a mapping; any failure in it, a null hit by !! included, comes out as
 * ObjectMappingException.
 */
@Throws(ObjectMappingException::class)
inline fun <T> safeMap(mapping: () -> T): T =
    try {
        mapping()
    } catch (e: Exception) {
        throw ObjectMappingException(e)
    }
