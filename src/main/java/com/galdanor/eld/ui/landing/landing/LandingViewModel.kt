/*
 * Feeds the landing screen from app-wide components. On construction it subscribes on the io
 * scheduler to three RxJava sources: the TimeTracker prompt list, the firmware installation signal
 * and the auto-agent connection state. Because items arrive off the main thread, it pushes them
 * into LiveData with postValue. It also owns the country picker, which writes the chosen
 * OperatingZone into EldState and updates the location label. The Rx subscriptions sit in two
 * CompositeDisposables, both cleared in onCleared.
 */
package com.galdanor.eld.ui.landing.landing

import alerts.TimeTracker
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.ELDSystem
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.firmwareupdate.FirmwareUpdateManager
import com.galdanor.eld.state.location.ReactiveLocationService
import com.galdanor.eld.state.systemnotifications.SystemNotification
import com.galdanor.eld.ui.common.architecture.pausableLiveData
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.landing.BaseLandingViewModel
import subscription.SubscriptionManager as Diagnostics
import errors.ErrorConsumer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import livedata.SingleLiveEvent
import dictionary.picker.DictionaryPickerPresenter

class LandingViewModel : BaseLandingViewModel() {

    private val firmwareUpdateManager: FirmwareUpdateManager =
        AppComponents.instance.firmwareUpdateManager
    private val eldState: EldState = AppComponents.instance.eldState
    private val autoAgentController: AutoAgentController = AppComponents.instance.autoAgentController
    private val driverManager: DriverManager = AppComponents.instance.driverManager
    private val locationService: ReactiveLocationService = AppComponents.instance.reactiveLocationService
    private val connectionState: Diagnostics = AppComponents.instance.diagnostics
    private val application: Application = AppComponents.instance.context
    private val subscriptions = CompositeDisposable()
    /**
     * Holds only subscriptions to the current prompt's onResult, so they can be dropped when no
     * prompt is pending without touching the long-lived streams in subscriptions.
     */
    private val problemSubscriptions = CompositeDisposable()

    private val promptLiveData = MutableLiveData<SystemNotification>()
    private val problemLiveData = MutableLiveData<ELDSystem.Problem>()
    private val firmwareUpdateRequired = MutableLiveData<Boolean>()
    private val locationLabel = MutableLiveData<String>()

    private val emulationModeRequest = SingleLiveEvent<Boolean>()

    val countryPickerListener = object : DictionaryPickerPresenter() {
        override fun onItemSelected(item: DictionaryItem) {
            // Any item other than USA maps to CANADA_SOUTH; for example, with CANADA_NORTH stored,
            // the picker shows Canada, and re-selecting Canada changes the zone to CANADA_SOUTH.
            eldState.operatingZone =
                if (item.id == CountryLocation.USA.id) {
                    OperatingZone.USA
                } else {
                    OperatingZone.CANADA_SOUTH
                }
            locationLabel.value = item.name
        }

        override fun rebuildSections() {
            // Lists every CountryLocation entry, in declaration order, as one section labelled
            // with its localized name.
            CountryLocation.entries.map {
                DictionaryItem(it.id, application.getString(it.countryNameRes))
            }.also {
                publishSingleSection(it)
            }
        }
    }

    init {
        // Each emission is a list of prompt builders, and only the first becomes the shown prompt;
        // an empty list clears it.
        subscriptions.add(
            TimeTracker(firmwareUpdateManager, eldState, driverManager)
                .track()
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        onPromptsLoaded(it)
                    },
                    ErrorConsumer.get()
                )
        )

        subscriptions.add(
            firmwareUpdateManager.installationSignalStream
                .subscribeOn(Schedulers.io())
                .filter { it }
                .subscribe(firmwareUpdateRequired::postValue)
        )

        // Problems are recollected only when the connection reports an invalid protocol.
        // Application updates win over firmware updates: a list holding both posts
        // UPDATE_REQUIRED_APPLICATION, and a list holding neither posts null.
        subscriptions.add(
            autoAgentController.connectionStateSubject.subscribeOn(Schedulers.io())
                .filter { it.state == AutoAgentController.State.CONNECTED_INVALID_PROTOCOL }
                .map {
                    getEldProblems()
                }
                .subscribe { problems ->
                    if (problems.contains(ELDSystem.Problem.UPDATE_REQUIRED_APPLICATION)) {
                        problemLiveData.postValue(ELDSystem.Problem.UPDATE_REQUIRED_APPLICATION)
                    } else if (problems.contains(ELDSystem.Problem.UPDATE_REQUIRED_FIRMWARE)) {
                        problemLiveData.postValue(ELDSystem.Problem.UPDATE_REQUIRED_FIRMWARE)
                    } else {
                        problemLiveData.postValue(null)
                    }
                }
        )
        // Seeds the label and the picker's selection from the stored zone; setValue is used here
        // so the label is set before any observer attaches.
        getCountryLocation(eldState.operatingZone).let {
            locationLabel.value = application.getString(it.countryNameRes)
            countryPickerListener.selectedItemId = it.id
        }
    }

    fun requestEmulationMode() {
        emulationModeRequest.postValue(true)
    }

    /**
     * Builds only the first builder; the others in the list are ignored.
     */
    private fun onPromptsLoaded(builders: List<SystemNotification.Builder>) {
        setPrompt(builders.firstOrNull()?.build())
    }

    fun getPromptLiveData(): LiveData<SystemNotification> = promptLiveData

    fun getFirmwareUpdateRequired(): LiveData<Boolean> = firmwareUpdateRequired

    fun getLocationLabel(): MutableLiveData<String> = locationLabel

    fun getEmulationModeRequest(): SingleLiveEvent<Boolean> = emulationModeRequest

    fun getProblemLiveData(): LiveData<ELDSystem.Problem> = problemLiveData.pausableLiveData(getMotionStatus())

    private fun setPrompt(systemNotification: SystemNotification?) {
        if (systemNotification != null) {
            // Hide the prompt once its result completes
            systemNotification.onResult?.let {
                problemSubscriptions.add(
                    it.subscribe(
                        { promptLiveData.postValue(null) },
                        ErrorConsumer.get()
                    )
                )
            }

            promptLiveData.postValue(systemNotification)
        } else {
            promptLiveData.postValue(null)

            // Drops the result subscriptions of earlier prompts once no prompt is pending.
            problemSubscriptions.clear()
        }
    }

    private fun getEldProblems(): List<ELDSystem.Problem> {
        return ELDSystem.collectProblems(
            eldState,
            autoAgentController,
            driverManager,
            locationService,
            connectionState
        )
    }

    private fun getCountryLocation(operatingZone: OperatingZone): CountryLocation {
        // Both Canadian zones collapse to one picker entry, so the picker cannot tell CANADA_NORTH
        // from CANADA_SOUTH.
        return when (operatingZone) {
            OperatingZone.USA -> CountryLocation.USA
            OperatingZone.CANADA_NORTH -> CountryLocation.CANADA
            OperatingZone.CANADA_SOUTH -> CountryLocation.CANADA
        }
    }

    override fun onCleared() {
        super.onCleared()

        // clear disposes the subscriptions but leaves the containers usable; nothing is added
        // after this point.
        subscriptions.clear()

        problemSubscriptions.clear()
    }
}
