/*
 * Builds and stores a mechanic signature for an existing inspection. On creation it loads the
 * inspection's dateTime from settings and pushes it into the form state's vehicle state. save
 * checks the signature store, then submitSignature runs createSignatureSource on the io scheduler.
 * That method reads the mechanic name and the corrective action, creates the photo and inspection
 * records, and hands them to dvirHelper. The loading flag brackets this work, so requestCancel is
 * ignored meanwhile. A successful save and a cancel both publish TRUE on finishEventSource, and
 * onCleared deletes the images stored under this inspection id.
 */
package com.galdanor.eld.ui.dvir.modify

import android.app.Application
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.dvir.base.BaseModifyInspectionViewModel
import com.galdanor.eld.ui.dvir.base.InspectionFormState
import dvir.DvirMechanicSignature2
import dvir.DvirPhoto2
import dvir.mechanic.MechanicSignatureInteractor
import dvir.mechanic.MechanicSignatureProvider
import dvir.mechanic.MechanicSignatureStore
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger
import time.Clock
import kotlinx.coroutines.rx2.rxCompletable
import java.util.UUID

class AddMechanicSignatureViewModel(
    inspectionId: String,
    private val inspectionData: InspectionFormState = InspectionFormState(inspectionId),
    private val addMechanicSignature: MechanicSignatureStore = MechanicSignatureInteractor(inspectionData)
) : BaseModifyInspectionViewModel(), MechanicSignatureProvider {
    private val application: Application = AppComponents.instance.context

    init {
        settings.findDvir(inspectionId).map { it.dateTime }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::publishInspectionId, Logger::error)
            .let(disposables::add)
    }

    /**
     * The value passed in is the dvir's dateTime loaded in init, and it becomes the selected time.
     * A null value throws on the !!.
     */
    private fun publishInspectionId(inspectionId: Long?) {
        with(inspectionData.vehicleState) {
            setSelectedTime(inspectionId!!)
        }
    }

    private fun submitSignature() {
        // Deferred so the signature and its photo are created on the io scheduler
        Completable.defer { createSignatureSource() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { setLoading(true) }
            .doFinally { setLoading(false) }
            .subscribe({
                markSaveCancelled()
            }, { e ->
                Logger.error(TAG, "Could not save mechanic signature", e)
                setError(e)
            })
            .let { disposables.add(it) }
    }

    /**
     * This runs inside defer, so the IllegalStateException below and any exception from the !! on
     * correctiveAction reach submitSignature's error callback, which logs the error and calls
     * setError. The photo and inspection records are created before the null check on the photo.
     */
    private fun createSignatureSource(): Completable {
        val dirPair = InspectionFormState.getInspectionImagesPath(application, inspectionData.inspectionId)
        // A new random id is shared by the signature and its photo record, which links the two.
        val photoId = UUID.randomUUID().toString()
        val signature: DvirMechanicSignature2 = DvirMechanicSignature2(
            name = addMechanicSignature.getMechanicNameField().getText(),
            correctiveAction = inspectionData.correctiveAction!!,
            dateTime = Clock.now(),
            photoId = photoId
        )
        val mechanicDvirPhoto: DvirPhoto2? = addMechanicSignature.createPhotoRecord(photoId, dirPair)
        val note = addMechanicSignature.createInspectionRecord(inspectionData.inspectionId)
        if (mechanicDvirPhoto == null) {
            throw IllegalStateException("photo is not saved")
        }
        return rxCompletable {
            dvirHelper.addMechanicSignature(
                inspectionData.inspectionId,
                signature,
                mechanicDvirPhoto,
                note
            )
        }
    }

    private fun markSaveCancelled() {
        finishEventSource.value = java.lang.Boolean.TRUE
    }

    fun requestCancel() {
        // While loading is true the request is ignored, so a running save is neither cut short nor
        // left without its result or error.
        if (loading.value == true) {
            return
        }
        finishEventSource.value = java.lang.Boolean.TRUE
    }

    fun save() {
        // If the store is not ready to sign, save does nothing and loading stays unchanged.
        if (addMechanicSignature.isReadyToSign()) {
            submitSignature()
        }
    }

    override fun getSignatureStore(): MechanicSignatureStore {
        return addMechanicSignature
    }

    override fun onCleared() {
        super.onCleared()
        clearInspectionImages(application, inspectionData.inspectionId)
    }

    companion object {
        private const val TAG = "AddMechanicSignatureViewModel"
    }
}
