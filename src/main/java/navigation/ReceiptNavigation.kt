package navigation

/**
 * A request to act on the fuel receipt whose id is payload.
 */
data class ReceiptNavigation(val payload: Long)
