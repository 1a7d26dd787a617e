/*
 * Gives each inspection-view fragment lazy access to the InspectionViewModel held by its host
 * InspectionViewActivity, cast to T, so all tabs share one instance.
 */
package com.galdanor.eld.ui.dvir.view

import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.ui.BaseFragment

abstract class BaseViewInspectionFragment<T> : BaseFragment() {

    @Suppress("UNCHECKED_CAST")
    internal val viewModel: T by lazy {
        activity.run {
            // The provider here has no factory, so the lookup returns the activity's existing
            // instance and relies on the activity having created it first.
            ViewModelProvider(this as InspectionViewActivity)[InspectionViewModel::class.java] as T
        }
    }
}
