package features

/**
 * Features that are switched on or off for the whole build.
 */
object FeatureSwitches {

    /** The driver chooses between USB and Wi-Fi when connecting a third-generation device. */
    @JvmStatic
    fun isTransportSelectionEnabled(): Boolean = true
}
