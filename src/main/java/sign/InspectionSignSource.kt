package sign

import androidx.lifecycle.LiveData

/**
 * Gives the signatures tab of an inspection screen its state: the signatures and whether the tab
 * shows an alert.
 */
interface InspectionSignSource {
    val signState: LiveData<Boolean>
    val signature: LiveData<SignatureState>
}
