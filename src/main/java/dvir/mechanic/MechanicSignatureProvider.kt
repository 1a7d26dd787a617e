package dvir.mechanic

/**
 * Hands the mechanic signature of the inspection being edited to the screens of its host.
 */
interface MechanicSignatureProvider {
    fun getSignatureStore(): MechanicSignatureStore
}
