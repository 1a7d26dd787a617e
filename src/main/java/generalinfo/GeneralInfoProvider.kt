package generalinfo

/**
 * Hands the general information form of the inspection being edited to its screen.
 */
interface GeneralInfoProvider {
    fun generalInfo(): GeneralInfo
}
