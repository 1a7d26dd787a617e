/*
 * Holds a postal address whose four fields may all be null.
 */
package app.eld.model

data class Address(
    val address: String?,
    val city: String?,
    val stateId: Long?,
    val zipCode: String?
)
