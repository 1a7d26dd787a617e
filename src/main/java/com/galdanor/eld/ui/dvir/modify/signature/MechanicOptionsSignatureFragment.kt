/*
 * Builds the option rows for the mechanic signature step and sends each tap to the holder. The
 * first row calls reset, the second calls setActive(false) and the fourth calls setActive(true).
 * The fourth row and the included item are shown only when EldCertChecker accepts the holder's
 * zone. That check runs once, when the view is created.
 */
package com.galdanor.eld.ui.dvir.modify.signature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.InfoRowsBinding
import app.zone.ZoneProvider
import com.galdanor.appcomponents.ui.common.setClickListenerWithDelay
import com.galdanor.eld.ui.dvir.base.BaseModifyInspectionFragment
import database.EldCertChecker

class MechanicOptionsSignatureFragment : BaseModifyInspectionFragment<ZoneProvider>() {

    internal val viewModel: ZoneProvider by lazy { viewModelHolder }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = InfoRowsBinding.inflate(inflater, container, false)
        binding.firstLayout.setClickListenerWithDelay({
            viewModel.reset()
        }, CLICK_DELAY)
        binding.secondLayout.setClickListenerWithDelay({
            viewModel.setActive(false)
        }, CLICK_DELAY)
        if (EldCertChecker.isEldCertApplicable(viewModel.zone())) {
            binding.fourthLayout.visibility = View.VISIBLE
            binding.includedItem.root.visibility = View.VISIBLE
        } else {
            binding.fourthLayout.visibility = View.GONE
            binding.includedItem.root.visibility = View.GONE
        }
        binding.fourthLayout.setClickListenerWithDelay({
            viewModel.setActive(true)
        }, CLICK_DELAY)
        return binding.root
    }

    companion object {
        /**
         * Delay in milliseconds passed to setClickListenerWithDelay for each row.
         */
        private const val CLICK_DELAY = 1000L
    }
}
