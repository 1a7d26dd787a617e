/*
 * Shared base for inspection-editing view models. On construction it takes the database, DVIR DAO,
 * ELD state and driver manager from the global AppComponents. It also provides a dirty flag, a
 * one-shot finish event and a disposable container that is cleared with the view model. Subclasses
 * call markDirty after edits and emit through finishEventSource; the hosting activity observes
 * finishEvent and closes the screen.
 */
package com.galdanor.eld.ui.dvir.base

import android.content.Context
import androidx.lifecycle.LiveData
import com.galdanor.common.utils.FileHelper
import com.galdanor.eld.businesslogic.dvir.DvirHelper
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import database.AppDatabase
import livedata.SingleLiveEvent
import java.io.File
import io.reactivex.disposables.CompositeDisposable
import app.repository.DvirDao

abstract class BaseModifyInspectionViewModel : BaseViewModel() {
    val repository: AppDatabase
    val settings: DvirDao
    val eldState: EldState
    val driverManager: DriverManager
    val dvirHelper: DvirHelper

    init {
        val components = AppComponents.instance
        repository = components.database
        settings = repository.dvirDao()
        eldState = components.eldState
        driverManager = components.driverManager
        // The helper gets the same database instance that the other fields hold.
        dvirHelper = DvirHelper(components.context, repository)
    }

    val dirtyState = ClearableLiveData<Boolean>()

    private val finishEventData = SingleLiveEvent<Boolean>()

    val disposables = CompositeDisposable()

    protected fun clearInspectionImages(appContext: Context, inspectionId: String) {
        // Resolving the path creates the directory if it is absent, so the directory is first
        // emptied and then removed.
        val imagesDirectory = File(InspectionFormState.getInspectionImagesPath(appContext, inspectionId))
        FileHelper.clearDirectory(imagesDirectory)
        FileHelper.deleteDirectory(imagesDirectory)
    }

    val finishEvent: LiveData<Boolean>
        get() = finishEventData

    val finishEventSource: SingleLiveEvent<Boolean>
        get() = finishEventData

    fun markDirty() {
        dirtyState.value = true
    }

    override fun onCleared() {
        disposables.clear()
    }
}
