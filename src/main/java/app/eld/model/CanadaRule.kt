package app.eld.model

/**
 * A rule or reference entry shown to the driver by its name, with an optional description.
 */
interface CanadaRule {
    val name: String
    val description: String?
}
