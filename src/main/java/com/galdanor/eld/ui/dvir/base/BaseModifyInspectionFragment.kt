package com.galdanor.eld.ui.dvir.base

import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.ui.BaseFragment

/**
 * Only works inside a BaseModifyInspectionActivity; any other host fails the cast.
 */
abstract class BaseModifyInspectionFragment<T> : BaseFragment() {
    // Shares the view model instance owned by the hosting activity
    internal val viewModelHolder: T by lazy {
        val baseActivity = activity as BaseModifyInspectionActivity<*>
        // Looks up by the activity's view model class, so every fragment gets the same instance
        // the activity scope holds.
        ViewModelProvider(baseActivity).get(baseActivity.viewModel.javaClass) as T
    }
}
