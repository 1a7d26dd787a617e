/*
 * Shows the driver's signature canvas for an inspection being modified, fed by a view model taken
 * from the base fragment's holder. canvasState supplies the drawing. activeVehicleId supplies a
 * time that is formatted into the header in the company terminal's time zone. loadingFlag drives a
 * message through LiveDataBinder. Observers are tied to viewLifecycleOwner, so they stop when the
 * view is destroyed.
 */
package com.galdanor.eld.ui.dvir.modify.signature.driver

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.viewmodel.DeviceStateViewModel
import app.viewmodel.ViewModelHost
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.EldState
import com.galdanor.eld.ui.common.architecture.LiveDataBinder
import com.galdanor.eld.ui.common.view.SignatureView
import com.galdanor.eld.ui.dvir.base.BaseModifyInspectionFragment
import time.Clock

class ModifyDriverSignatureFragment : BaseModifyInspectionFragment<ViewModelHost>() {

    private val viewModel: DeviceStateViewModel by lazy { viewModelHolder.getViewModel() }
    private val eldState: EldState = AppComponents.instance.eldState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_signature, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val signatureView = view.findViewById<SignatureView>(R.id.zoneSignatureView)
        viewModel.canvasState.observe(viewLifecycleOwner) { holder ->
            signatureView.setPaintingHolder(holder) }
        // The emitted value is handed to Clock.format as a time, and the !! means a null emission
        // throws a NullPointerException.
        viewModel.activeVehicleId.observe(viewLifecycleOwner) { time: Long? ->
            signatureView.setHeaderText(getString(R.string.modify_driver_time_header_text,
                Clock.format(Clock.dateFormatter(getString(R.string.format_time_date)), time!!, eldState.company.terminalTimeZoneId)))
        }
        LiveDataBinder.bind(viewModel.loadingFlag,
            this@ModifyDriverSignatureFragment,
            null,
            R.string.message_zone_signature,
            null,
            R.string.dvir_details_signature_driver_message,
            R.string.inspection_details_details_signature_mechanic_action
        )
        // The base class's onViewCreated runs only after all observers and bindings here are set
        // up.
        super.onViewCreated(view, savedInstanceState)
    }
}
