package com.galdanor.eld.state.themes

/**
 * The look a screen asks for: the dark theme most screens use, or the light one.
 */
enum class ScreenStyle {
    DARK,
    LIGHT
}
