package database

import com.galdanor.eld.state.EldState

/**
 * Which application modes restrict editing: in emulation mode events are only edited in the
 * limited editor.
 */
object ModeUtils {
    @JvmStatic
    fun isRestricted(mode: EldState.ApplicationMode?): Boolean = mode == EldState.ApplicationMode.EMULATION
}
