/*
 * Holds the state behind the log details form: three validated FormFields, the loaded details and
 * the events the activity observes. Construction starts a load on an io thread, whose result is
 * posted to logDetailsLiveData or, on failure, logged and turned into an errorLiveData event.
 * hasChanges compares the fields with the loaded details to decide whether back is allowed. submit
 * validates the fields before handing their values to the subclass's saveLogDetails.
 */
package com.galdanor.eld.ui.logdetails.editor

import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.EldStateLogic
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.logdetails.LogDetailsInfo
import database.AppDatabase
import io.reactivex.disposables.CompositeDisposable
import livedata.PostableLiveData
import logging.Logger
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import time.Clock
import validation.PrintableCharsValidator
import validation.RegexValidator
import validation.RequiredFieldValidator
import validation.InputValidator as Validator
import validation.WordCountValidator

abstract class LogDetailsBaseViewModel(
  internal val logId: Long,
  internal val companyId: Long,
) : BaseViewModel() {

  private class LogDetailsTextValidator : RegexValidator(".{0,40}", R.string.edit_log_log_text_error) {
    override fun isRequired(): Boolean = true
  }

  private val logTag = "LogDetailsBaseViewModel"
  internal val autoAgentController: AutoAgentController = AppComponents.instance.autoAgentController
  internal val eldStateLogic: EldStateLogic = AppComponents.instance.eldStateLogic
  internal val eldState: EldState = AppComponents.instance.eldState
  internal val logRepository: AppDatabase = AppComponents.instance.database
  internal val driverManager: DriverManager = AppComponents.instance.driverManager

  protected val disposables = CompositeDisposable()

  val logDetailsLiveData = PostableLiveData<LogDetailsInfo>()
  val errorLiveData = PostableLiveData<Boolean>()
  val unsavedChangesEvent = ClearableLiveData<Boolean>()

  val cmvNumberInput = FormField(listOf<Validator>(
      PrintableCharsValidator(),
      RequiredFieldValidator(R.string.edit_log_vehicle_invalid_cmv_number)
  ))
  /**
   * The shipping id is checked for printable characters and then by the pattern of up to forty
   * characters, which reports itself as required.
   */
  val shippingIdInput = FormField(listOf<Validator>(
      PrintableCharsValidator(),
      LogDetailsTextValidator()
  ))
  val trailerIdsInput = FormField(listOf<Validator>(
      PrintableCharsValidator(), WordCountValidator()
  ))

  /**
   * This runs while the base class is being constructed, so a subclass override of loadLogDetails
   * executes before the subclass's own properties are initialized and must not depend on them.
   */
  init {
    loadLogDetails()
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(logDetailsLiveData::postValue) {
          Logger.error(logTag, it)
          errorLiveData.postValue(true)
        }
        .addTo(disposables)
  }

  protected open fun loadLogDetails(): Single<LogDetailsInfo> {
    // vin and cmvNumber are always empty here. If the record query completes with no item,
    // toSingle supplies an all-empty info instead of failing.
    return logRepository.ecmDao().observeStatusRecord(logId, companyId, Clock.now())
        .map { log ->
          LogDetailsInfo(
              vin = "",
              cmvNumber = "",
              shippingDocumentNumber = log.shippingDocumentNumber,
              trailerNumbers = log.trailerNumbers
          )
        }
        .toSingle(LogDetailsInfo(
            vin = "",
            cmvNumber = "",
            shippingDocumentNumber = "",
            trailerNumbers = ""
        ))
  }

  protected open fun hasChanges(): Boolean {
    // Before the load has posted, info is null and every stored value counts as empty. For
    // example, stored trailers "" against typed "T9" reports a change even when the other two
    // fields match.
    val info = logDetailsLiveData.value
    val shippingDocumentNumber = info?.shippingDocumentNumber ?: ""
    val cmvNumber = info?.cmvNumber ?: ""
    val trailerNumbers = info?.trailerNumbers ?: ""
    return shippingDocumentNumber != shippingIdInput.value
        || cmvNumber != cmvNumberInput.value
        || trailerNumbers != trailerIdsInput.value
  }

  open fun canLeave(): Boolean {
    if (hasChanges()) {
      // This is set synchronously, so it must run on the main thread, as it does from the
      // activity's back callback.
      unsavedChangesEvent.value = true
      return false
    }
    return true
  }

  fun requestFinish() {
    // Reuses the error event only to make the activity finish.
    errorLiveData.postValue(true)
  }

  fun submit() {
    if (isValid()) {
      saveLogDetails(cmvNumberInput.value, shippingIdInput.value, trailerIdsInput.value)
    }
  }

  protected abstract fun saveLogDetails(cmvNumberId: String, shippingNumberId: String, trailerIds: String)

  /**
   * && stops at the first invalid field, so the fields after it are not validated in that call.
   */
  protected open fun isValid(): Boolean = cmvNumberInput.validate() && shippingIdInput.validate() && trailerIdsInput.validate()

  override fun onCleared() {
    super.onCleared()
    // Disposing cancels a load still in flight, so it cannot post after the view model is cleared.
    disposables.dispose()
  }

}
