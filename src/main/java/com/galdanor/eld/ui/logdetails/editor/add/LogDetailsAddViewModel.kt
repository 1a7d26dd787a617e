/*
 * Loads and saves log details for the add screen. Loading takes the base result and swaps in the
 * vin and vehicle id stored for this log under the current VIN. Saving first records new
 * vehicle-log versions for drivers whose current-day vehicle id differs from the entered CMV
 * number. Only then does it update the shipping and trailer details.
 */
package com.galdanor.eld.ui.logdetails.editor.add

import com.galdanor.eld.ui.logdetails.LogDetailsInfo
import com.galdanor.eld.ui.logdetails.editor.LogDetailsBaseViewModel
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle
import app.backpress.AppLogger
import lornedex.TimelineSplitRules
import lornedex.TimelineCalculator
import app.eld.model.VehicleLogData
import time.Clock

open class LogDetailsAddViewModel(
    logId: Long,
    companyId: Long
) : LogDetailsBaseViewModel(logId, companyId) {

    private val logTag = "LogDetailsAddViewModel"

    override fun loadLogDetails(): Single<LogDetailsInfo> {
        return super.loadLogDetails().flatMap { logDetailsInfo ->
            rxSingle {
                // A null eldState.vin is looked up as an empty string. If no row is found, vin and
                // vehicleId become null while shipping and trailer values still come from the base
                // result.
                val logData = logRepository.logDao().findByKey(logId, companyId, eldState.vin ?: "")
                LogDetailsInfo(
                    logData?.vin,
                    logData?.vehicleId,
                    logDetailsInfo.shippingDocumentNumber,
                    logDetailsInfo.trailerNumbers
                )
            }
        }
    }

    override fun saveLogDetails(cmvNumber: String, shippingId: String, trailerIds: String) {
        // The vehicle-data step must complete before updateLogDetails starts. If it fails, the
        // second step is skipped and only the logger runs.
        disposables.add(updateVehicleLogData(eldState.vin ?: "", cmvNumber)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io()).doOnSubscribe {
                setLoading(true)
            }
            .doFinally {
                // doFinally sits before andThen, so loading is cleared when the vehicle-data step
                // ends, before updateLogDetails runs.
                setLoading(false)
            }
            .andThen(
                rxCompletable {
                    eldStateLogic.updateLogDetails(eldState.vin.orEmpty(), shippingId, trailerIds)
                }
            )
            .subscribe({
                // The subscriber runs on an io thread because of observeOn, so LiveData must be
                // updated with postValue.
                errorLiveData.postValue(true)
            }) {
                AppLogger.getInstance().error(logTag, it)
            })
    }

    private fun updateVehicleLogData(vin: String, cmv: String): Completable {
        return rxCompletable {
            // Store a new version of each driver's current-day log data whose vehicle id differs
            for (driver in driverManager.drivers) {
                // Each driver's day key is the start of that driver's current log interval under
                // their own split rules.
                val logDate = TimelineCalculator.currentLogInterval(TimelineSplitRules(driver, eldState.company)).start
                val logData = logRepository.logDao().findVersion(driver.infoId, companyId, vin, logDate)
                // A new row is written only when a version exists for this day and vin. For
                // example, with cmv 12, a stored value of 7 gets a new row, while a stored 12 or a
                // missing row is skipped.
                if (logData != null && logData.vehicleId != cmv) {
                    logRepository.logDao().insert(
                        VehicleLogData(
                            driver.infoId,
                            companyId,
                            logDate,
                            vin,
                            cmv,
                            false,
                            Clock.now(),
                            false
                        )
                    )
                }
            }
        }
    }

    override fun canLeave(): Boolean {
        // This override never blocks leaving the screen.
        return true
    }
}
