/*
 * Lets a mechanic sign an inspection being modified, using a signature canvas, a corrective-action
 * spinner and two text inputs. All of them are bound to a MechanicSignatureStore taken from the
 * base fragment's holder. The store's timestamp and photo streams fill the canvas header and
 * drawing, and signatureError drives a message through LiveDataBinder. The spinner and inputs are
 * bound through bindSpinnerData and FieldBinder. Choosing any real corrective action writes false
 * to signatureEnabled, and signatureEnabled in turn switches the spinner's error display on or
 * off.
 */
package com.galdanor.eld.ui.dvir.modify.signature.mechanic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.EldState
import com.galdanor.eld.ui.common.architecture.FieldBinder
import com.galdanor.eld.ui.common.architecture.LiveDataBinder
import com.galdanor.eld.ui.common.architecture.bindSpinnerData
import com.galdanor.eld.ui.common.view.SignatureView
import com.galdanor.eld.ui.common.widget.TextInputLayout
import com.galdanor.eld.ui.dvir.base.BaseModifyInspectionFragment
import dvir.mechanic.MechanicSignatureProvider
import dvir.mechanic.MechanicSignatureStore
import time.Clock

class ModifyMechanicSignatureFragment : BaseModifyInspectionFragment<MechanicSignatureProvider>() {

    private val viewModel: MechanicSignatureStore by lazy { viewModelHolder.getSignatureStore() }
    private val eldState: EldState = AppComponents.instance.eldState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_modify_mechanic_signature, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val signatureView = view.findViewById<SignatureView>(R.id.mechanicSignatureView)
        val spinnerError = view.findViewById<SpinnerWithErrorMessage>(R.id.spinnerWithErrorMessage)
        val nameTextInput = view.findViewById<TextInputLayout>(R.id.nameTextInput)
        val dateTextInput = view.findViewById<TextInputLayout>(R.id.dateTextInput)
        // The header shows the signing time, formatted with the format_time_date pattern in the
        // company terminal's time zone.
        viewModel.timestampLiveData.observe(viewLifecycleOwner) { signedAt ->
            signatureView.setHeaderText(getString(R.string.modify_driver_time_header_text,
                    Clock.format(Clock.dateFormatter(getString(R.string.format_time_date)),
                        signedAt, eldState.company.terminalTimeZoneId)))
        }
        viewModel.photoLiveData.observe(viewLifecycleOwner) { signatureHolder ->
            signatureView.setPaintingHolder(signatureHolder)
        }

        LiveDataBinder.bind(viewModel.signatureError, this,
            null, R.string.inspection_details_details_signature_mechanic_action_required,
            null, R.string.inspection_details_details_signature_mechanic_action_message,
            R.string.inspection_details_details_signature_mechanic_action)

        // A fresh adapter is built from the view's context each time the view is created.
        bindSpinnerData(spinnerError.spinner, viewLifecycleOwner, viewModel.correctiveActions, DvirCorrectiveActionAdapter(view.context))
        FieldBinder.bind(nameTextInput, viewLifecycleOwner, viewModel.mechanicNameField)
        FieldBinder.bind(dateTextInput, viewLifecycleOwner, viewModel.mechanicNotesField)
        // Only a non-placeholder choice writes false. Picking the placeholder again leaves
        // signatureEnabled unchanged, so this observer never turns the error back on.
        viewModel.correctiveActions.selected.observe(viewLifecycleOwner) { selected ->
            if (selected != DvirCorrectiveActionUiData.PLACEHOLDER) {viewModel.signatureEnabled.value = false
            }
        }
        // The value is read as an error flag: true shows the message and the error outline, and
        // false hides them.
        viewModel.signatureEnabled.observe(viewLifecycleOwner){hasError ->
            spinnerError.showError(hasError)
        }
        // The base class's onViewCreated runs after every observer and binding here is in place.
        super.onViewCreated(view, savedInstanceState)
    }
}
