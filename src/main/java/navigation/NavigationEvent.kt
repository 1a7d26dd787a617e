package navigation

/**
 * A move between the steps of an inspection wizard, carried out by the hosting activity on its
 * navigation controller.
 */
sealed class NavigationEvent {

    /** Opens the destination on top of the current step. */
    class Navigate(val destinationId: Int) : NavigationEvent()

    /** Goes back to the destination, which is already on the back stack. */
    class NavigateTo(val target: Int) : NavigationEvent()

    /** Goes back one step. */
    object Back : NavigationEvent()
}
