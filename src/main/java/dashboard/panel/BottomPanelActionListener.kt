package dashboard.panel

/**
 * Told when the driver taps the action of a bottom panel page, such as the drivers page.
 */
fun interface BottomPanelActionListener {
    fun onPanelActionClick()
}
