/*
 * Hosts the self-invitation flow. startMe packs the driver id and email into the launch intent,
 * and the fragments read them back through driverId and driverEmail. onCreate inflates the layout,
 * toolbars registered by fragments get insets applied, and lockUiLiveData exposes the landing view
 * model's motion status to the fragments.
 */
package com.galdanor.eld.ui.landing.invite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import com.galdanor.eld.R
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.landing.BaseLandingActivity

class InviteThemselvesActivity : BaseLandingActivity() {

  companion object {

    private const val EXTRA_DRIVER_ID = "EXTRA_DRIVER_ID"
    private const val EXTRA_EMAIL_ID = "EXTRA_EMAIL_ID"

    @JvmStatic
    fun startMe(context: Context, driverIdParam: Long, email: String) {
      val intent = Intent(context, InviteThemselvesActivity::class.java).apply {
        putExtra(EXTRA_DRIVER_ID, driverIdParam)
        putExtra(EXTRA_EMAIL_ID, email)
      }
      context.startActivity(intent)
    }
  }

  override fun allowSwitchToDashboard(reason: BaseActivity.SwitchReason): Boolean {
    // Only a switch caused by motion is allowed; every other reason keeps the user on this screen.
    return reason == BaseActivity.SwitchReason.MOTION
  }

  override fun hasInsetHandler(): Boolean {
    return true
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_invite_themselves)
  }

  override fun setToolbarView(toolbar: Toolbar) {
    super.setToolbarView(toolbar)
    val view: View = findViewById(2131362968)
    InsetHelper.applyInsets(this, toolbar, view)
  }

  val driverId: Long
    get() {
      // Yields -1 when the activity was started without the id extra.
      return this.intent.getLongExtra(EXTRA_DRIVER_ID, -1)
    }

  val driverEmail: String
    get() {
      // A missing email extra becomes an empty string rather than null.
      return this.intent.getStringExtra(EXTRA_EMAIL_ID) ?: ""
    }

  val lockUiLiveData: LiveData<Boolean>
    get() = landingViewModel.getMotionStatus()
}
