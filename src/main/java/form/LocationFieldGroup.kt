package form

import com.galdanor.eld.ui.common.architecture.FormField

/**
 * Fields of an inspection form that are handled together.
 */
class LocationFieldGroup(vararg fields: FormField) {
    val fields: List<FormField> = fields.toList()
}
