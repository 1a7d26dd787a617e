/*
 * When invoked as a suspend function, fills the two address fields of a FleetManagerInfoViewModel.
 * Each address that is present is formatted through the driver_address string from its street,
 * city, zip code and a state abbreviation looked up in the model's database. An absent address
 * leaves its field unchanged.
 */
package com.galdanor.eld.ui.landing.invite.fleetmanagerinfo

import com.galdanor.eld.R
import com.galdanor.eld.ui.utils.CompanyUtils

// Formats the primary and secondary addresses into their display fields.
internal class FleetManagerInfoViewModelClosure1x1(
    private val model: FleetManagerInfoViewModel
) : suspend () -> Unit {
    override suspend fun invoke() {
        model.fleetManagerInfo.homeTerminalAddress?.let {
            model.addressField.value =
                model.application.getString(
                    R.string.driver_address,
                    it.address,
                    it.city,
                    CompanyUtils.getStateAbbreviationById(
                        model.fleetManagerInfo.homeTerminalAddress?.state,
                        model.database
                    ),
                    it.zipCode
                )
        }
        // Handled independently of the home terminal address, so either field can be set while the
        // other keeps its previous value.
        model.fleetManagerInfo.principalBusinessAddress?.let {
            model.secondaryAddressField.value =
                model.application.getString(
                    R.string.driver_address,
                    it.address,
                    it.city,
                    CompanyUtils.getStateAbbreviationById(
                        model.fleetManagerInfo.principalBusinessAddress?.state,
                        model.database
                    ),
                    it.zipCode
                )
        }
    }
}
