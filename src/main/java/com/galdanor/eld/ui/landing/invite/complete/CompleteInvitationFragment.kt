/*
 * Final screen of the invitation flow, showing a message chosen by the isCompanyDriver navigation
 * argument and a Finish button that ends the host activity. The hint text is built from a string
 * resource and the server's base URL, and it is shown only to drivers who are not company drivers.
 * The back lock is a constant true flag, and no progress dialog is used because the progress
 * stream is null.
 */
package com.galdanor.eld.ui.landing.invite.complete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.navArgs
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.landing.invite.InvitationBaseFragment
import com.galdanor.eld.ui.utils.AppTextUtils
import binding.FragmentCompleteInvitationBinding

class CompleteInvitationFragment : InvitationBaseFragment() {

  private val args by navArgs<CompleteInvitationFragmentArgs>()
  private val server = AppComponents.getInstance().eldServer

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val binding = FragmentCompleteInvitationBinding.inflate(layoutInflater)

    val contentView = binding.contentView
    InsetHelper.applyInsets(contentView)

    val hintView = binding.completeInvitationHintTv
    AppTextUtils.setAnnotatedText(R.string.invitation_complete_title, hintView, server.baseUrl)

    // For example, isCompanyDriver true shows the company-driver text and removes the hint from
    // layout entirely.
    if (args.isCompanyDriver) {
      binding.messageText.text = getString(R.string.invitation_complete_company_driver_text)
      binding.completeInvitationHintTv.visibility = View.GONE
    } else {
      binding.messageText.text = getString(R.string.invitation_complete_provider_manager_text)
      binding.completeInvitationHintTv.visibility = View.VISIBLE
    }

    val finishButton = binding.completeInvitationFinishBtn
    finishButton.setClickListener { close() }

    return binding.root
  }

  override fun lockBackLiveData(): LiveData<Boolean> {
    // A new constant stream on every call; its value never changes while the screen is shown.
    return MutableLiveData(true)
  }

  override fun progressLiveData(): LiveData<Boolean>? {
    return null
  }
}
