/*
 * Supplies a fragment's arguments Bundle on demand, reading it afresh at each invoke and throwing
 * IllegalStateException if the fragment has none.
 */
package com.galdanor.eld.ui.landing.invite.fleetmanagerinfo

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsSupplier(
    private val fragment: Fragment
) : () -> Bundle {
    override fun invoke(): Bundle {
        return fragment.arguments ?: throw IllegalStateException(
            "Fragment $fragment has null arguments"
        )
    }
}
