/*
 * Loads a log with its events once from the provider, then republishes it each time the auth value
 * stream emits, with that value stamped onto the log data. If the stream fails, the error is
 * logged and a one-time finish request is posted. The view model also holds the events list's
 * scroll state so the activity can restore it after recreation.
 */
package com.galdanor.eld.ui.dot.inspection

import android.os.Parcelable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import livedata.SingleLiveEvent
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.state.AppComponents
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import lornedex.TimelineSplitRules
import logging.Logger

class DotLogViewModel(model: DotInspectionProvider) : ViewModel() {

  private val driverManager = AppComponents.instance.driverManager
  private val eldState = AppComponents.instance.eldState

  val logWithEvents = MutableLiveData<LogWithEventsData>()
  val finishRequest = SingleLiveEvent<Boolean>()
  val measurementSystem: MeasurementSystem
    get() = driverManager.measurementSystem
  val displayConfig: TimelineSplitRules
    get() = driverManager.getTimelineSplitRules()

  val scrollState = MutableLiveData<Parcelable?>()

  init {
    viewModelScope.launch {
      // Suspends until the provider's Rx source yields its data, so the log is fetched once and
      // not per auth emission.
      val initialData = model.observeInspections().await()
      eldState.getAuthValueFlow()
          .onEach {
            // The same initialData object is mutated and set again each time. A null emission or
            // null authValue clears the field.
            initialData.logData.authValue = it?.authValue
            logWithEvents.value = initialData
          }
          .catch {
            Logger.error(TAG, it)
            // Posted as a SingleLiveEvent, so the finish is delivered once and not replayed on
            // recreation.
            finishRequest.postValue(true)
          }
          .launchIn(this)
    }
  }

  fun saveScrollState(state: Parcelable?) {
    scrollState.postValue(state)
  }

  class ViewModelFactory(private val model: DotInspectionProvider) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      // This factory builds only DotLogViewModel. Any other requested class throws.
      if (modelClass.isAssignableFrom(DotLogViewModel::class.java)) {
        return DotLogViewModel(model) as T
      }
      throw IllegalArgumentException("Unknown ViewModel class")
    }
  }

  private companion object {
    const val TAG: String = "DotLogViewModel"
  }
}
