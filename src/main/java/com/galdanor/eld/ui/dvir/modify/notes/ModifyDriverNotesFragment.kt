/*
 * Shows a notes text field for an inspection being modified and ties it to a form field taken from
 * the holder that the base fragment supplies. The layout is inflated in onCreateView, and the
 * field is bound in onViewCreated, where viewLifecycleOwner is available for the binding.
 */
package com.galdanor.eld.ui.dvir.modify.notes

import form.FormHolder
import form.FormState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.architecture.FieldBinder
import com.galdanor.eld.ui.common.widget.TextInputLayout
import com.galdanor.eld.ui.dvir.base.BaseModifyInspectionFragment

class ModifyDriverNotesFragment : BaseModifyInspectionFragment<FormHolder>() {

    private val viewModel: FormState by lazy { viewModelHolder.getFormState() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_modify_driver_notes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FieldBinder.bind(view.findViewById<TextInputLayout>(R.id.notesTextInput), viewLifecycleOwner, viewModel.field)
    }
}
