/*
 * Shared base for the invitation screens hosted by InviteThemselvesActivity. Subclasses supply a
 * progress flag and a back-lock flag, and onViewCreated wires these to a progress dialog and to
 * back handling, next to the activity's own lock stream. The driver id, email, toolbar setup and
 * closing all go through the host activity, so every subclass must run inside
 * InviteThemselvesActivity or the casts throw. connectEditData links a form field to its input and
 * scrolls the form to that field when a validity value arrives.
 */
package com.galdanor.eld.ui.landing.invite

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import app.backpress.bindBackCallbackToFragment
import com.galdanor.eld.ui.BaseFragment
import com.galdanor.eld.ui.common.ProgressDialog
import com.galdanor.eld.ui.common.architecture.FieldBinder
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.common.widget.TextInputLayout
import validation.EditErrorHandler

abstract class InvitationBaseFragment : BaseFragment() {

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // A null stream means the screen has no progress state, so no observer is added and the dialog
    // is never shown.
    progressLiveData()?.observe(viewLifecycleOwner) {
      if (it) {
        ProgressDialog.show(childFragmentManager)
      } else {
        ProgressDialog.hide(childFragmentManager)
      }
    }

    // The screen's own lock is bound first, then the activity-wide lock, so either source can hold
    // back navigation.
    bindBackCallbackToFragment(lockBackLiveData())

    val activity = requireActivity() as InviteThemselvesActivity
    bindBackCallbackToFragment(activity.lockUiLiveData)
  }

  protected abstract fun lockBackLiveData(): LiveData<Boolean>

  protected abstract fun progressLiveData(): LiveData<Boolean>?

  protected val driverId: Long
    get() {
      return (requireActivity() as InviteThemselvesActivity).driverId
    }

  protected val driverEmail: String
    get() {
      return (requireActivity() as InviteThemselvesActivity).driverEmail
    }

  protected fun connectEditData(
    view: TextInputLayout, editData: FormField, scrollView: ScrollView,
    errorHandler: EditErrorHandler? = null
  ) {
    FieldBinder.bind(view, viewLifecycleOwner, editData, errorHandler)
    // scroll to the field whenever the field publishes a value
    editData.validLiveData.observe(viewLifecycleOwner) {
      // Null means no result has been published yet; any non-null value, valid or not, brings the
      // field into view.
      if (it != null) {
        focusOn(view, scrollView)
      }
    }
  }

  protected fun focusOn(view: View, scrollView: ScrollView) {
    // Scrolls vertically to the view's top edge, which is measured in its parent's coordinates.
    scrollView.scrollTo(0, view.top)
  }

  protected fun close() {
    requireActivity().finish()
  }

  protected fun initToolbar(toolbar: Toolbar) {
    (requireActivity() as InviteThemselvesActivity).setToolbarView(toolbar)
  }
}
