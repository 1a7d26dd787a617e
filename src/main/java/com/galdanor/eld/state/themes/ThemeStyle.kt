package com.galdanor.eld.state.themes

/** Whether a theme is light or dark; server pages such as the legal documents come in both. */
enum class ThemeStyle {
    LIGHT,
    DARK,
}
