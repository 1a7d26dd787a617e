package inspection

import androidx.lifecycle.LiveData
import com.galdanor.eld.ui.dvir.view.info.InspectionInfoState

/**
 * Gives the info tab of an inspection screen its state.
 */
interface InspectionGeneralInfoSource {
    val generalInfo: LiveData<InspectionInfoState>
}
