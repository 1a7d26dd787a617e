package theme

import com.galdanor.eld.R
import com.galdanor.eld.state.themes.ScreenStyle

object ThemeUtils {
    /** The style of a screen: dark screens (the landing flow) stay dark, the others follow the app's theme. */
    @JvmStatic
    fun resolveTheme(theme: AppTheme, screenStyle: ScreenStyle): Int =
        if (screenStyle == ScreenStyle.DARK || theme.style == com.galdanor.eld.state.themes.ThemeStyle.DARK) {
            R.style.Theme_Eld_Dark
        } else {
            R.style.Theme_Eld_Light
        }
}
