/*
 * Loads the current driver's logs once and keeps each log's checked flag in a private list. After
 * every change it publishes a fresh summary of that list to the UI. The init block subscribes only
 * when there is a current driver and a company id. It filters and sorts the logs on the io
 * scheduler, then fills the list on the main thread. Toggles change the list and call
 * updateUiData, and certifySelectedLogs emits the checked ids sorted by start time, or signals
 * that none were picked.
 */
package com.galdanor.eld.ui.log.certify.select_logs

import androidx.lifecycle.MutableLiveData
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.utils.TimestampDescComparator
import database.AppDatabase
import io.reactivex.disposables.Disposables
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import livedata.SingleLiveEvent as EventLiveData
import logging.Logger
import lornedex.TimelineSplitRules
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Log2
import app.mapping.LogUtils

class SelectLogsViewModel : BaseViewModel() {

  private val comparator = TimestampDescComparator()

  private val logsRepository: AppDatabase = AppComponents.instance.database
  private val eldState: EldState = AppComponents.instance.eldState
  private val driverManager: DriverManager = AppComponents.instance.driverManager

  private val logs = mutableListOf<LogForCertify>()

  val uiData = MutableLiveData<CertifyUiData>()

  val noLogsSelected = ClearableLiveData<Boolean>()

  val selectedLogIds = EventLiveData<ArrayList<LogId>>()

  private var subscription = Disposables.empty()

  init {
    // If there is no current driver or the company id is null, nothing loads and uiData never gets
    // a value.
    driverManager.getCurrentDriver()?.let { driver ->
      eldState.company.id?.let { company ->
        subscription = logsRepository.ecmDao().observeStatuses(driver.infoId, company)
          .subscribeOn(Schedulers.io())
          .firstOrError()
          .map { logs -> buildLogItems(driver, logs) }
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::onLogsLoaded, this::onLoadError)
      }
    }
  }

  private fun buildLogItems(driver: DriverInCompanyWithInfo, logs: List<Log2>): List<LogForCertify> {
    // Keeps logs that have no edit suggestion, or whose suggestion LogUtils matches to this
    // driver.
    val filtered = logs.filterTo(ArrayList()) { it.editSuggestion == null || LogUtils.matchesDriver(driver, it.editSuggestion!!) }
    return filtered.sortedWith(comparator).map { LogForCertify(LogId(it), false) }
  }

  private fun onLogsLoaded(logs: List<LogForCertify>) {
    this.logs += logs
    updateUiData()
  }

  private fun onLoadError(e: Throwable) {
    Logger.d(TAG, e)
  }

  private fun updateUiData() {
    uiData.setValue(CertifyUiData(
      logs.map { LogForCertifyUiData(it.logId, it.isChecked) },
      logs.count { it.isChecked },
      logs.all { it.isChecked }
    ))
  }

  fun certifySelectedLogs() {
    val sortedIds = logs
      .filter { it.isChecked }
      .map { it.logId }
      .sortedWith(LogIdComparator())
    // With nothing checked, no ids are emitted and noLogsSelected is set instead.
    if (sortedIds.isNotEmpty()) {
      selectedLogIds.postValue(ArrayList(sortedIds))
    } else {
      noLogsSelected.setValue(true)
    }
  }

  fun getDriverLogSettings(): TimelineSplitRules = driverManager.getTimelineSplitRules()

  fun setAllLogsChecked(isChecked: Boolean) {
    logs.forEach { it.isChecked = isChecked }
    updateUiData()
  }

  fun setLogChecked(logId: LogId, isChecked: Boolean) {
    // An id that is not in the list changes nothing, but the UI is still refreshed.
    logs.find { it.logId == logId }?.isChecked = isChecked
    updateUiData()
  }

  override fun onCleared() {
    super.onCleared()
    // Disposing cancels a load still in flight, so onLogsLoaded cannot run after the model is
    // cleared.
    subscription.dispose()
  }

  private data class LogForCertify(val logId: LogId, var isChecked: Boolean)

  class LogIdComparator : Comparator<LogId> {
    override fun compare(o1: LogId, o2: LogId): Int {
      // Sorts ascending, so the log with the earliest startTime comes first.
      return compareValues(o1.startTime, o2.startTime)
    }
  }

  companion object {
    private const val TAG = "SelectLogsViewModel"
  }
}
