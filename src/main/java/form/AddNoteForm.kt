package form

import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.dvir.base.InspectionFormState

/**
 * The driver's note on an inspection, kept in the note field of its form state.
 */
class AddNoteForm(inspectionData: InspectionFormState) : FormState {
    override val field: FormField = inspectionData.inspectorField

    override val isComplete: Boolean
        get() = this.field.validate()
}
