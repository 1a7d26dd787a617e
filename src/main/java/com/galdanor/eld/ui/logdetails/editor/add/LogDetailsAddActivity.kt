/*
 * Screen for adding log details. It builds its view model from the currently selected driver and
 * company, and on creation it gives the toolbar a back-arrow icon and sets the title. The start
 * function launches it.
 */
package com.galdanor.eld.ui.logdetails.editor.add

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.ui.logdetails.editor.LogDetailsBaseActivity
import com.galdanor.eld.ui.logdetails.editor.LogDetailsBaseViewModel
import viewmodel.ViewModelFactory

open class LogDetailsAddActivity<T : LogDetailsBaseViewModel> : LogDetailsBaseActivity<T>() {

    override fun initViewModel(): T {
        // Both a selected driver and a company id are required. If either is missing, view model
        // creation fails with IllegalStateException instead of building with absent ids.
        val driverState = driverManager.currentDriver ?: throw IllegalStateException("no selected driver")
        val company = eldState.companyId ?: throw IllegalStateException("no current company")

        val factory = ViewModelFactory {
            // The driver's infoId is passed as the view model's log id.
            LogDetailsAddViewModel(driverState.infoId, company)
        }
        return ViewModelProvider(this, factory).get(LogDetailsAddViewModel::class.java) as T
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back_primary)
        setTitle(R.string.log_details_add_title)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LogDetailsAddActivity::class.java))
        }
    }
}
