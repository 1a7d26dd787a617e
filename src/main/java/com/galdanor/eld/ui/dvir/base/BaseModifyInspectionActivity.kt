/*
 * Base screen for editing an inspection. The subclass creates the view model, which is built on
 * first access. onCreate closes the screen when that view model emits its finish event, and every
 * alert is declined.
 */
package com.galdanor.eld.ui.dvir.base

import alerts.Alert
import android.os.Bundle
import com.galdanor.eld.ui.BaseActivity

abstract class BaseModifyInspectionActivity<T : BaseModifyInspectionViewModel> : BaseActivity() {
    val viewModel: T by lazy {
        createViewModel()
    }

    abstract fun createViewModel(): T

    override fun canShowAlert(alert: Alert): Boolean {
        return false
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Any emission of the finish event closes the screen
        viewModel.finishEvent.observe(this) {
            finish()
        }
    }

    override fun needDebounceMenuClick(): Boolean {
        return false
    }
}
