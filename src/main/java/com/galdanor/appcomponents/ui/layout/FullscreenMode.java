/*
 * Fullscreen choices: hide nothing, the status bar, or status and navigation bars.
 */
package com.galdanor.appcomponents.ui.layout;

public enum  FullscreenMode {

    NONE,

    HIDE_STATUS_BAR,

    HIDE_STATUS_NAVIGATION_BARS
}
