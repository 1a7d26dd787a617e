/*
 * Fills a dictionary picker with two measurement systems and, when the user picks one, sends the
 * current driver's profile with that system to the server and applies the driver it returns.
 * rebuildSections marks the entry matching driverManager.measurementSystem as selected and
 * publishes both entries as one section. onItemSelected reads the driver info and company id,
 * resolves the pick, then runs the request in viewModelScope, wrapping it in the loading flag and
 * reporting failures through setError.
 */
package com.galdanor.eld.ui.settings.eld

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.galdanor.eld.R
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import app.backpress.AppLogger
import dictionary.picker.DictionaryPickerPresenter

class EldSettingViewModel : BaseViewModel() {
    private val driverManager: DriverManager = AppComponents.instance.driverManager
    private val eldServer: EldServer = AppComponents.instance.eldServer
    private val eldState: EldState = AppComponents.instance.eldState
    private val application: Application = AppComponents.instance.context
    /**
     * Ids 1 and 2 are the values the picker returns as DictionaryItem.id, and onItemSelected maps
     * them back to a system through this list.
     */
    private val measurementItems = listOf(
            MeasurementDictionary(1, MeasurementSystem.IMPERIAL, R.string.HOSMeasurementsImperial),
            MeasurementDictionary(2, MeasurementSystem.METRIC, R.string.HOSMeasurementsMetric)

    )
    val measurementUnitsHandler = object : DictionaryPickerPresenter() {
        override fun onItemSelected(item: DictionaryItem) {
            // With no current driver or no company id, the pick is dropped without a request or an
            // error.
            val currentDriverInfo =
                    driverManager.currentDriver?.info ?: return
            val companyId = eldState.company.id ?: return
            // The match only succeeds for a system other than the current one, so picking id 1
            // while already IMPERIAL returns without calling the server.
            val selectedItem =
                    measurementItems.find { it.measurementSystem != driverManager.measurementSystem && it.id == item.id }
                            ?: return
            viewModelScope.launch {
                setLoading(true)
                try {
                    // The whole driver profile is sent again with only the measurement system
                    // changed.
                    val driver = eldServer.getAuthApi().createDriver(
                            driverId = currentDriverInfo.id,
                            companyId = companyId,
                            firstName = currentDriverInfo.firstName,
                            lastName = currentDriverInfo.lastName,
                            phone = currentDriverInfo.phone,
                            licenseNumber = currentDriverInfo.licenseNumber,
                            licenseState = currentDriverInfo.licensingStateId,
                            measurementsSystem = selectedItem.measurementSystem
                    )
                    driverManager.applyDriverData(driver)
                } catch (e: Throwable) {
                    // Cancellation is rethrown so a cleared scope stops the coroutine instead of
                    // showing an error.
                    if (e is CancellationException) {
                        throw e
                    }
                    AppLogger.getInstance().e("EldSettingViewModel", e)
                    setError(e)
                } finally {
                    // The loading flag is cleared after success, failure and cancellation alike.
                    setLoading(false)
                }
            }
        }

        override fun rebuildSections() {
            // If the current system matches neither entry, selectedItemId keeps its previous
            // value.
            measurementItems.find {
                it.measurementSystem == driverManager.measurementSystem
            }?.let { selectedItemId = it.id }

            val list = measurementItems.map {
                DictionaryItem(
                        id = it.id,
                        name = application.getString(it.desc)
                )
            }
            publishSingleSection(list)
        }
    }
}
