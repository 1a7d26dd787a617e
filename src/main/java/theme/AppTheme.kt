package theme

import com.galdanor.eld.state.themes.ThemeStyle

/** The app's colour theme, as the driver picks it. */
enum class AppTheme(val style: ThemeStyle) {
    LIGHT(ThemeStyle.LIGHT),
    DARK(ThemeStyle.DARK),
}
