/*
 * Wires an address-picker screen into the Activity Result API. The launcher sends screen data to
 * the activity class given as cls. The AddressData that activity returns under the same extra key
 * becomes the parsed result.
 */
package com.galdanor.eld.ui.landing.invite.fleetmanagerinfo.address

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract

class AddressPickerContract(private val cls: Class<*>) :
    ActivityResultContract<AddressPickerScreenData, AddressData?>() {

    override fun createIntent(
        context: Context,
        input: AddressPickerScreenData
    ): Intent {
        val result = Intent(context, cls)
        result.putExtra("ADDRESS_EXTRA_SELECTED_ITEM", input)
        return result
    }

    /**
     * Any result code other than RESULT_OK yields null, as does an OK result with no intent. On
     * API 33 and later the class-typed getParcelableExtra is used.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): AddressData? {
        return when (resultCode) {
            Activity.RESULT_OK -> {
                if (intent == null) {
                    null
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra("ADDRESS_EXTRA_SELECTED_ITEM", AddressData::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<AddressData>("ADDRESS_EXTRA_SELECTED_ITEM")
                }
            }
            else -> null
        }
    }
}
