/*
 * Base for view models that accept a picked address. applyAddressData stores the Address in
 * selectedAddress first, then passes the whole AddressData to the subclass hook.
 */
package com.galdanor.eld.ui.landing.invite.fleetmanagerinfo.address

import com.galdanor.eld.objectutils.entity.invite.Address
import livedata.LiveEvent

abstract class AddressViewModelBase {

    var selectedAddress: Address? = null

    abstract fun onAddressData(addressData: AddressData)

    val loadingState = LiveEvent<Boolean>()

    fun showLoading() {
        loadingState.postValue(true)
    }

    fun applyAddressData(addressData: AddressData) {
        selectedAddress = addressData.address
        onAddressData(addressData)
    }
}
