/*
 * Opens the event editor in add mode. It sets the add title and connects both location action
 * icons to the view model. It also builds an AddEventViewModel for the log id taken from the
 * launching intent.
 */
package com.galdanor.eld.ui.log.events.editor.complex.add

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.log.events.editor.complex.ComplexEditEventActivity
import viewmodel.ViewModelFactory

class AddEventActivity : ComplexEditEventActivity<AddEventViewModel>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.add_duty_status_title)

        startLocationView.setActionIcon(R.drawable.ic_set_location) {
            viewModel.onSetStartLocationClick()
        }

        endLocationView.setActionIcon(R.drawable.ic_set_location) {
            viewModel.onSetEndLocationClick()
        }
    }

    override fun createViewModel(): AddEventViewModel {
        // The launching intent must carry EXTRA_LOG_ID. If it is missing, !! throws a
        // NullPointerException.
        val logId = intent.getParcelableExtra<LogId>("EXTRA_LOG_ID")!!
        // ViewModelProvider reuses an AddEventViewModel already stored for this activity. The
        // factory lambda runs only when none exists, so it does not run again after a rotation.
        return ViewModelProvider(
            this,
            ViewModelFactory {
                AddEventViewModel(logId)
            }
        ).get(AddEventViewModel::class.java)
    }
}
