/*
 * Shows one vehicle's identity fields, its request or subscription state and its photo, all driven
 * by the view model. onCreate wires the button clicks to view model callbacks and observes uiData
 * to fill the text fields and switch which status and request views are visible. It also observes
 * event sources that raise dialogs, open the edit or bypass-request screens and toggle a progress
 * dialog. Each uiData emission calls invalidateOptionsMenu, so onPrepareOptionsMenu shows the edit
 * item only while viewModel.hasVin() is true. A tap on that item is handed to the view model, and
 * only an editNavigation emission actually opens the edit screen.
 */
package com.galdanor.eld.ui.settings.pridatra.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import binding.ActivityViewEldVehicleBinding
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.eld.R
import com.galdanor.eld.repository.entity.pridatra.PridatraSubscriptionStatus
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.ProgressDialog
import com.galdanor.eld.ui.common.architecture.bindToActivity
import com.galdanor.eld.ui.common.architecture.showActivityErrorDialog
import com.galdanor.eld.ui.settings.pridatra.bypass.SendBypassRequestActivity
import com.galdanor.eld.ui.settings.pridatra.edit.EditEldVehicleActivity
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class ViewEldVehicleActivity : BaseActivity() {

    companion object {
        /**
         * The intent carries no extras, so everything the screen shows comes from the view model.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(context, ViewEldVehicleActivity::class.java)
            )
        }
    }

    override fun getScreenStyle(): ScreenStyle = ScreenStyle.DARK

    /**
     * The viewModels delegate scopes the view model to this activity, so its LiveData state
     * survives configuration changes and is replayed to the new observers.
     */
    private val viewModel by viewModels<ViewEldVehicleViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityViewEldVehicleBinding.inflate(
            layoutInflater
        )
        setContentView(
            binding.root
        )
        setToolbarView(
            binding.toolbar
        )
        setTitle(
            R.string.vehicles_view_eld_vehicle_title
        )
        // The main button and the info link below it report different actions: onMakeRequestClick
        // for the button and onRequestSent for the link.
        binding.vehicleMakeRequest.setClickListener {
            viewModel.onMakeRequestClick()
        }
        binding.vehicleMakeRequestInfo.setClickListener {
            viewModel.onRequestSent()
        }
        // uiData may be null, and its Pridatra part may also be null. Identity fields then fall
        // back to the "not entered" text, but the VIN can still be shown from uiData itself.
        viewModel.uiData.observe(
            this
        ) { uiData ->
            val pridatraUiData = uiData?.eldVehicleUiData
            binding.pridatraVehicleIdValue.setValueOrPlaceholder(
                pridatraUiData?.fleetManagerCmvNumber
            )
            binding.vehicleVinValue.setValueOrPlaceholder(
                uiData?.vin
            )
            binding.vehicleCvorValue.setValueOrPlaceholder(
                pridatraUiData?.cvor
            )
            binding.vehicleLicensePlateNumberValue.setValueOrPlaceholder(
                pridatraUiData?.licensePlateNumber
            )
            binding.vehicleLicensePlateJurisdictionValue.setValueOrPlaceholder(
                pridatraUiData?.licensePlateJurisdiction
            )
            binding.vehicleTransponderValue.setValueOrPlaceholder(
                pridatraUiData?.transponder
            )
            if (pridatraUiData != null) {
                // Both NOT_ACTIVE and ANALYTIC take the same branch. For example, NOT_ACTIVE with
                // a pending bypass request hides the info link and labels the button as in
                // process. Without a pending request, the link is shown and the button reads as
                // make request.
                when (pridatraUiData.requestStatusUi) {
                    PridatraSubscriptionStatus.NOT_ACTIVE,
                    PridatraSubscriptionStatus.ANALYTIC -> {
                        if (pridatraUiData.hasPendingBypassRequest) {
                            binding.vehicleMakeRequestInfo.visibility = View.GONE
                            binding.vehicleMakeRequest.text = getString(R.string.pridatra_fleet_in_process_button)
                        } else {
                            binding.vehicleMakeRequestInfo.visibility = View.VISIBLE
                            binding.vehicleMakeRequest.text = getString(R.string.pridatra_fleet_make_request_button)
                        }
                        binding.vehicleStatusMessage.text = getString(R.string.pridatra_fleet_info_inactive_status)
                        binding.vehicleStatusMessage.visibility = View.VISIBLE
                        binding.vehicleStatusExtra.visibility = View.GONE
                        binding.vehicleMakeRequest.visibility = View.VISIBLE
                    }
                    PridatraSubscriptionStatus.ACTIVE -> {
                        // An ACTIVE subscription that still needs data shows the active status
                        // text and the extra view and hides both request controls. Any other
                        // ACTIVE case hides all four views.
                        if (pridatraUiData.isDataRequired) {
                            binding.vehicleStatusMessage.text = getString(R.string.pridatra_fleet_info_active_status)
                            binding.vehicleStatusMessage.visibility = View.VISIBLE
                            binding.vehicleStatusExtra.visibility = View.VISIBLE
                            binding.vehicleMakeRequest.visibility = View.GONE
                            binding.vehicleMakeRequestInfo.visibility = View.GONE
                        } else {
                            binding.vehicleMakeRequest.visibility = View.GONE
                            binding.vehicleMakeRequestInfo.visibility = View.GONE
                            binding.vehicleStatusMessage.visibility = View.GONE
                            binding.vehicleStatusExtra.visibility = View.GONE
                        }
                    }
                }
                val vehiclePhoto = pridatraUiData.photo
                // With a photo, the placeholder is hidden and the progress view stays visible
                // until Picasso reports back. onSuccess hides the progress view, while onError
                // leaves it showing.
                if (vehiclePhoto != null) {
                    binding.vehiclePhotoPlaceholder.visibility = View.GONE
                    binding.vehiclePhoto.visibility = View.VISIBLE
                    binding.vehiclePhotoProgress.visibility = View.VISIBLE
                    Picasso.get()
                        .load(vehiclePhoto)
                        .placeholder(R.color.transparent)
                        .fit()
                        .centerCrop()
                        .into(
                            binding.vehiclePhoto,
                            object : Callback {
                                override fun onSuccess() {
                                    binding.vehiclePhotoProgress.visibility = View.GONE
                                }

                                override fun onError(e: Exception) {
                                    binding.vehiclePhotoProgress.visibility = View.VISIBLE
                                }
                            }
                        )
                } else {
                    // Cancelling any pending Picasso load for this ImageView stops an earlier
                    // request from filling it after the photo has gone.
                    Picasso.get().cancelRequest(binding.vehiclePhoto)
                    binding.vehiclePhoto.visibility = View.GONE
                    binding.vehiclePhotoPlaceholder.visibility = View.VISIBLE
                    binding.vehiclePhotoProgress.visibility = View.GONE
                }
            } else {
                // Without Pridatra data the screen shows an error message and hides both request
                // actions and the photo views. The photo placeholder's visibility is not touched
                // here and keeps whatever state it had.
                binding.vehicleStatusMessage.text = getString(R.string.pridatra_error_fleet_data)
                binding.vehicleStatusMessage.visibility = View.VISIBLE
                binding.vehicleStatusExtra.visibility = View.VISIBLE
                binding.vehicleMakeRequest.visibility = View.GONE
                binding.vehicleMakeRequestInfo.visibility = View.GONE
                binding.vehiclePhoto.visibility = View.GONE
                binding.vehiclePhotoProgress.visibility = View.GONE
            }
            // This makes the menu be prepared again, so the edit item follows hasVin() for the
            // latest data.
            invalidateOptionsMenu()
        }
        // Each of these three sources is tied through bindToActivity to a dialog with the given
        // title, message and OK button resources. One confirms that a request was sent, and the
        // other two explain why a request or an edit is blocked.
        viewModel.requestSent.bindToActivity(
            this,
            titleId = R.string.pridatra_fleet_make_request_button,
            messageId = R.string.pridatra_request_sent_status_message,
            positiveButtonId = R.string.ok
        )
        viewModel.makeRequestBlocked.bindToActivity(
            this,
            titleId = R.string.alert_status_title,
            messageId = R.string.pridatra_make_request_shipment_assigned,
            positiveButtonId = R.string.ok
        )
        viewModel.editBlocked.bindToActivity(
            this,
            titleId = R.string.alert_status_title,
            messageId = R.string.pridatra_fleet_edit_shipment_assigned,
            positiveButtonId = R.string.ok
        )

        // Navigation is driven by view model emissions rather than by the click handlers, so a
        // click only opens a screen when the view model emits.
        viewModel.editNavigation.observe(this) {
            EditEldVehicleActivity.startMe(this)
        }
        viewModel.makeRequestNavigation.observe(this) {
            SendBypassRequestActivity.startMe(this)
        }
        // true shows the shared ProgressDialog in supportFragmentManager, and false hides it.
        viewModel.loading.observe(this) {
            if (it) ProgressDialog.show(supportFragmentManager)
            else ProgressDialog.hide(supportFragmentManager)
        }
        viewModel.showActivityErrorDialog(this)
    }

    /**
     * Both null and "" give the not-entered text. A value made only of spaces is shown as it is,
     * because isNullOrEmpty does not treat blank strings as empty.
     */
    private fun TextView.setValueOrPlaceholder(value: String?) {
        this.text = if (value.isNullOrEmpty()) {
            getString(R.string.not_entered)
        } else {
            value
        }
    }

    override fun onCreateOptionsMenu(
        menu: Menu
    ): Boolean {
        menuInflater.inflate(
            R.menu.vehicles_view_eld_vehicle_menu,
            menu
        )
        // Returning true lets the inflated menu be displayed.
        return true
    }

    override fun onOptionsItemSelected(
        item: MenuItem
    ): Boolean {
        // Only menu_edit gets extra handling here. Every item, including menu_edit, is still
        // passed on to super.
        when (item.itemId) {
            R.id.menu_edit -> viewModel.onEditClick()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(
        menu: Menu
    ): Boolean {
        // Visibility is set again on every menu preparation, so it depends on when
        // invalidateOptionsMenu was last called after new uiData.
        val item = menu.findItem(R.id.menu_edit)
        item.isVisible = viewModel.hasVin()
        return super.onPrepareOptionsMenu(menu)
    }
}
