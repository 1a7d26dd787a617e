/*
 * Keeps the local store of vehicle inspection reports and their photos in step with the server for
 * the current driver. Construction wires long-lived Rx pipelines. A startup cleanup gates
 * everything. A stream that combines readiness, connectivity, driver, signature count and a timer
 * queues syncs, and a second stream downloads signature photos. Queued syncs run one at a time,
 * each uploading unsynced inspections before refreshing from the server, while loadingState keeps
 * the photo stream idle during a download batch.
 */
package com.galdanor.eld.state.dvir

import android.content.Context
import com.galdanor.common.utils.FileHelper
import com.galdanor.eld.businesslogic.dvir.DvirHelper
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.DriverStatePreferences
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.NetworkStateSource
import com.galdanor.eld.state.datasync.IllegalSyncStateException
import com.galdanor.serverapi.eld.EldDvir
import com.galdanor.serverapi.entities.ErrorType
import com.galdanor.serverapi.exceptions.ApiException
import dvir.DvirInspection2 as DvirInspection
import dvir.DvirPhoto2 as DvirPhoto
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.io.FileFilter
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxMaybe
import logging.Logger
import org.apache.commons.lang3.exception.ExceptionUtils
import database.AppDatabase
import time.Clock
import utils.ImagePaths

/**
 * dataStorage and dvirHelper are internal so the separate coroutine closure classes can reach the
 * database and helper through the manager.
 */
class DvirManager(
    internal val dataStorage: AppDatabase,
    private val server: EldServer,
    val driverManager: DriverManager,
    eldState: EldState,
    networkState: NetworkStateSource,
    private val driverSettingsManager: DriverStatePreferences,
    appContext: Context,
) {
    internal val dvirHelper = DvirHelper(appContext, dataStorage)
    /**
     * True while downloadInspectionPhotos runs; the photo stream drops new photo lists while it is
     * true, and the reset to false makes combineLatest re-emit the latest list.
     */
    private val loadingState = BehaviorSubject.createDefault(false)
    /**
     * Temporary folder for downloaded photos; it is emptied and removed at construction, and each
     * photo is saved there under its uuid.
     */
    private val downloadDirectory = ImagePaths.getImagesDirectoryPath(appContext, "dvir_downloaded_tmp")

    /**
     * Last completed sync time from Clock.now(); it starts at 0, is reloaded from preferences
     * whenever the driver changes and is updated after each completed sync.
     */
    private var lastRefreshTimeSubject = BehaviorSubject.createDefault(0L)
    /**
     * Turn tokens: each value lets exactly one queued sync start, so syncs never overlap.
     */
    private val reloadSubject = PublishSubject.create<Boolean>()
    /**
     * Queued sync operations are cold, so nothing runs until the zip below pairs one with a token.
     */
    private val uploadQueue = PublishSubject.create<Completable>()

    val lastRefreshTime: Observable<Long>
        get() = lastRefreshTimeSubject

    init {
        // Runs before the pipelines subscribe, so no download can land in the folder before it is
        // wiped.
        prepareDownloadDirectory()

        // Emits true once pending state has settled and orphaned photo files are removed;
        // onErrorComplete drops failures so a failed cleanup still lets syncing start, and
        // publish().autoConnect() shares one run of the cleanup.
        val isReady =
            eldState
                .awaitPendingCompletable()
                .andThen(
                    dataStorage
                        .dvirDao()
                        .observeSignatures(eldState.companyId ?: 0L).firstOrError().map { holders -> holders.map { it.photo.uuid } }
                        .flatMapCompletable { photoIds ->
                            // Removes stored photo files that no inspection refers to
                            val photoIdMap = photoIds.associateWith { it }
                            // A file counts as orphaned when its name matches no photo uuid, e.g.
                            // with uuids a and b, files a, b and c leave only c; listFiles returns
                            // null for a missing folder, which is treated as empty.
                            val unlinkedPhotos =
                                File(ImagePaths.getImagesDirectoryPath(appContext, "dvir"))
                                    .listFiles(FileFilter { file -> photoIdMap[file.name] == null })
                                    ?.toList()
                                    ?: emptyList()
                            Logger.info(TAG, "DvirManager started - delete ${unlinkedPhotos.size} unlinked photos.")
                            for (file in unlinkedPhotos) {
                                file.delete()
                            }
                            Completable.complete()
                        },
                ).onErrorComplete()
                .andThen(Observable.just(true))
                .publish()
                .autoConnect()

        // True only for the internet-available state; any other state pauses syncing and photo
        // downloads.
        val isInternetAvailable =
            networkState
                .getNetworkStates()
                .map { it == "NetworkState.INTERNET_AVAILABLE" }

        // Side effect per emission: the stored refresh time for the new driver is published, or 0
        // when there is no driver.
        val driverChanges =
            driverManager
                .observeDriverWrapper()
                .doOnNext { driverWrapper ->
                    lastRefreshTimeSubject.onNext(
                        driverWrapper.driver?.let { driverSettingsManager.getDvirLastRefreshTime(it.infoId) } ?: 0L,
                    )
                }

        // switchMap re-subscribes to the current driver's record, so edits to it re-trigger the
        // sync combiner, and it drops the previous driver's observation on a change.
        val driverUpdates =
            driverChanges
                .observeOn(Schedulers.io())
                .switchMap { driverWrapper ->
                    val driver = driverWrapper.driver
                    if (driver != null) {
                        driverManager.observeDriver(driver.infoId).map { driverWrapper }
                    } else {
                        Observable.just(driverWrapper)
                    }
                }

        // Emits the company's trip count only when it is above zero, so changes that leave it at
        // zero trigger no sync; startWith(0L) lets combineLatest fire before any count arrives.
        // companyId must be set whenever a driver is present.
        val signatureUpdates =
            driverUpdates
                .switchMap { driverWrapper ->
                    val driver = driverWrapper.driver
                    if (driver != null) {
                        dataStorage
                            .dvirDao()
                            .countByTrip(driver.companyId!!)
                            .filter { it > 0L }
                    } else {
                        Observable.just(0L)
                    }
                }.startWith(0L)

        // Synchronizes inspections on every relevant change and every 30 minutes
        Observables
            .combineLatest(
                isReady,
                isInternetAvailable,
                driverUpdates,
                signatureUpdates,
                Observable.interval(0L, 1_800_000L, TimeUnit.MILLISECONDS),
            ) { allowUpdate, internetAvailable, driverWrapper, _, _ ->
                val cmvNumber = driverManager.getCmvNumber()
                SyncInspectionsData(
                    allowUpdate,
                    internetAvailable,
                    driverWrapper.driver?.infoId,
                    driverWrapper.driver?.companyId,
                    cmvNumber,
                )
            }.filter {
                // All five conditions must hold, e.g. a driver without a cmvNumber gets no sync
                // until a later emission, such as the timer, reads one.
                it.isAppInitialized &&
                    it.isNetworkEnabled &&
                    it.cmvNumber != null &&
                    it.companyId != null &&
                    it.driverId != null
            }.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                { reloadInspections(it.driverId, it.companyId, it.cmvNumber) },
                { Logger.exception(it) },
            )

        // Photo download pipeline: switchMapCompletable restarts it on every readiness,
        // connectivity or driver change and cancels the previous run.
        Observables
            .combineLatest(isReady, isInternetAvailable, driverChanges)
            .switchMapCompletable { (allowUpdate, internetAvailable, driverWrapper) ->
                val driverId = driverWrapper.driver?.infoId
                val companyId = driverWrapper.driver?.companyId
                // Any missing condition maps to Completable.never(), which keeps the stream idle
                // until the next change instead of completing it.
                if (driverId != null && companyId != null && allowUpdate && internetAvailable) {
                    loadingState.onNext(false)
                    // Photo lists arrive oldest first by dateTime. A list is taken only when it is
                    // non-empty and no batch is running, and distinctUntilChanged skips a list
                    // equal to the last one taken.
                    Observables
                        .combineLatest(
                            dataStorage
                                .dvirDao()
                                .observeSignatures(companyId)
                                .map { list -> list.sortedBy { it.photo.dateTime }.map { it.photo } }
                                .doOnNext { Logger.info(TAG, "Received new list of images with size: ${it.size}") },
                            loadingState,
                        ).filter { (photos, isLoading) -> isLoading == false && photos.isNotEmpty() }
                        .map { (photos) -> photos }
                        .distinctUntilChanged()
                        .flatMapCompletable { photos -> downloadInspectionPhotos(photos) }
                } else {
                    Completable.never()
                }
            }.subscribe({ }, { Logger.exception(it) })

        // Runs queued reloads one at a time: each finished reload releases the next one
        Observables
            .zip(uploadQueue, reloadSubject)
            .flatMapCompletable {
                // A failed sync is logged and completed so the zip stream survives; doFinally
                // releases the next token on success, error or disposal.
                it.first
                    .doOnError { error -> Logger.warning(error) }
                    .onErrorComplete()
                    .doFinally { reloadSubject.onNext(true) }
            }.subscribe { }
        // Seeds the first token; without it the zip would never emit and no sync would run.
        reloadSubject.onNext(true)
    }

    /**
     * Result is <downloadDirectory>/<uuid>, so one photo always maps to the same file.
     */
    private fun buildPhotoPath(photo: DvirPhoto): String = downloadDirectory + "/" + photo.uuid

    /**
     * Each emission of the local correction list for this driver, company and vehicle triggers a
     * fetch: the change versions of local rows are sent, and the refresh closure merges the
     * server's answer inside a transaction.
     */
    private fun refreshInspections(
        driverId: Long,
        companyId: Long,
        cmvNumber: String,
    ): Completable =
        dataStorage
            .dvirDao()
            .observeCorrections(companyId, driverId, cmvNumber)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { databaseInspections ->
                val databaseInspectionIds = databaseInspections.map { it.uuid }
                // Rows without changeVersion are left out, and the set removes duplicate uuid and
                // version pairs.
                val inspectionVersions =
                    databaseInspections
                        .filter { it.changeVersion != null }
                        .map { EldDvir.InspectionVersion(it.uuid, it.changeVersion!!) }
                        .toHashSet()
                server
                    .getDvirApi()
                    .getInspections(driverId, companyId, cmvNumber, inspectionVersions.toList())
                    .observeOn(Schedulers.io())
                    .flatMapObservable { inspectionsFromServer -> Observable.fromIterable(inspectionsFromServer) }
                    .toList()
                    .flatMapCompletable { inspectionsFromServer ->
                        val serverInspections = inspectionsFromServer.associate { it.first to it.second }
                        rxCompletable(
                            block =
                                DvirManagerRefreshInspectionsClosure1x2x1(
                                    this,
                                    companyId,
                                    driverId,
                                    databaseInspectionIds,
                                    inspectionsFromServer,
                                    serverInspections,
                                ),
                        )
                    }
            }

    /**
     * Builds one sync pass: check the ids, upload each unsynced inspection in order, then refresh
     * from the server. Missing arguments give an error Completable instead of throwing, so the
     * queue logs it and moves on.
     */
    private fun syncInspections(
        driverId: Long?,
        companyId: Long?,
        cmvNumber: String?,
    ): Completable {
        if (driverId == null) {
            return Completable.error(IllegalArgumentException("Cannot reload DVIR inspections: driverId is null"))
        }
        if (companyId == null) {
            return Completable.error(IllegalArgumentException("Cannot reload DVIR inspections: companyId is null"))
        }
        if (cmvNumber == null) {
            return Completable.error(IllegalArgumentException("Cannot reload DVIR inspections: cmvNumber is null"))
        }
        // listDefects(0L) supplies the list that the log below counts as unsynced inspections.
        return dataStorage
            .dvirDao()
            .listDefects(0L)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnSuccess { list ->
                Logger.info(TAG, "Uploading " + list.size + " unsynced inspections")
            }.flatMap { unsyncedInspections ->
                if (unsyncedInspections.isEmpty()) {
                    Single.just(true)
                } else {
                    // concatMapSingle uploads one inspection at a time; the first failure stops
                    // the rest and fails the pass.
                    Observable
                        .fromIterable(unsyncedInspections)
                        .concatMapSingle { uploadUnSyncedInspection(driverId, it).andThen(Single.just(true)) }
                        .toList()
                        .map { true }
                }
            }.flatMapCompletable { refreshInspections(driverId, companyId, cmvNumber) }
            .retry { retryCount, throwable ->
                (
                    throwable is IllegalSyncStateException ||
                        ExceptionUtils.getRootCause(throwable) is IllegalSyncStateException
                ) &&
                    retryCount < MAX_RETRY_COUNT
            }.doOnComplete {
                // Only a completed pass stamps the time, which is both published and saved for
                // this driver.
                lastRefreshTimeSubject.onNext(Clock.now())
                driverSettingsManager.setDvirLastRefreshTime(driverId, lastRefreshTimeSubject.value ?: 0L)
            }
    }

    /**
     * Uploads an inspection's new photos one by one, then creates the inspection on the server
     * when it has no changeVersion or updates it otherwise, and hands the server's answer to a
     * closure class.
     */
    private fun uploadUnSyncedInspection(
        driverId: Long,
        inspection: DvirInspection,
    ): Completable {
        val photos = ArrayList<DvirPhoto>()
        inspection.driverSignature?.let { photos.add(it) }
        inspection.mechanicSignature2?.let { photos.add(it) }
        inspection.reviewerSignature?.let { photos.add(it) }
        photos.addAll(inspection.defects.map { it.attachments }.flatten())

        // Only photos that exist locally and have not been uploaded yet
        val photoUploads =
            photos
                .filter { it.webLink.isNullOrEmpty() && File(it.localLink ?: "").exists() }
                .map { photo ->
                    server
                        .getDvirApi()
                        .uploadPhoto(driverId, photo)
                        .ignoreElement()
                        .onErrorResumeNext { throwable ->
                            if (throwable is ApiException &&
                                throwable.errorInfo?.errorType == ErrorType.FILE_ALREADY_UPLOADED
                            ) {
                                // The server already holds the file, so this upload counts as
                                // done.
                                Completable.complete()
                            } else {
                                Completable.error(throwable)
                            }
                        }
                }

        return Completable
            .concat(photoUploads)
            .observeOn(Schedulers.io())
            .andThen(
                Completable.defer {
                    // Because it sits inside defer, this check runs only after all photo uploads
                    // have finished.
                    if (inspection.changeVersion == null) {
                        server
                            .getDvirApi()
                            .uploadInspection(driverId, inspection)
                            .observeOn(Schedulers.io())
                            .flatMapCompletable { createdInspection ->
                                rxCompletable(
                                    block = DvirManagerUploadUnSyncedInspectionClosure5x1x1(this, inspection, createdInspection),
                                )
                            }.onErrorResumeNext { throwable ->
                                if (throwable is ApiException &&
                                    throwable.errorInfo?.errorType == ErrorType.DVIR_REPORT_DUPLICATED
                                ) {
                                    // A duplicated report on the server removes the local copy
                                    // instead of failing the pass.
                                    rxCompletable { dataStorage.dvirDao().deleteDvir(inspection.uuid) }
                                } else {
                                    Completable.error(throwable)
                                }
                            }
                    } else {
                        server
                            .getDvirApi()
                            .updateInspection(driverId, inspection)
                            .observeOn(Schedulers.io())
                            .flatMapCompletable { updatedInspection ->
                                rxCompletable(
                                    block = DvirManagerUploadUnSyncedInspectionClosure5x3x1(this, inspection, updatedInspection),
                                )
                            }
                    }
                },
            ).doOnError { Logger.error(TAG, "Error while uploading inspection: ", it) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Called once at construction; it removes any files left in the temp folder and then the
     * folder itself.
     */
    private fun prepareDownloadDirectory() {
        val directory = File(downloadDirectory)
        FileHelper.clearDirectory(directory)
        FileHelper.deleteDirectory(directory)
    }

    /**
     * Downloads one photo to its uuid path and returns a copy whose localLink points there,
     * leaving the given photo object unchanged.
     */
    private fun downloadPhoto(
        driverId: Long,
        photo: DvirPhoto,
    ): Single<DvirPhoto> {
        // A photo without a webLink cannot be fetched and fails at once.
        val webLink =
            photo.webLink
                ?: return Single.error(IllegalArgumentException("Cannot download DvirPhoto: weblink is null"))
        val photoPath = buildPhotoPath(photo)

        return server
            .getDvirApi()
            .downloadPhoto(driverId, photoPath, webLink)
            .observeOn(Schedulers.io())
            .onErrorResumeNext { error: Throwable ->
                if (error is ApiException && error.statusCode == 403) {
                    // HTTP 403 is mapped to DownloadImageException, which the caller treats as
                    // grounds to delete the owning inspection.
                    Single.error<Boolean>(DownloadImageException("Cannot download DvirPhoto: authentication failed"))
                } else {
                    Single.error<Boolean>(error)
                }
            }.map {
                photo.copy(localLink = photoPath)
            }
    }

    /**
     * Processes photos one after another and sets loadingState for the whole batch; a failure on
     * one photo is swallowed so the batch goes on.
     */
    private fun downloadInspectionPhotos(photos: List<DvirPhoto>): Completable =
        Flowable
            .fromIterable(photos)
            .concatMapCompletable { photo ->
                val driverId = driverManager.getCurrentDriver()?.infoId
                Logger.info(TAG, "Download new photo with id: ${photo.uuid}")
                if (driverId != null) {
                    downloadPhoto(driverId, photo)
                        .onErrorResumeNext { error: Throwable ->
                            Logger.error(TAG, "Error while downloading image", error)
                            if (error !is DownloadImageException &&
                                ExceptionUtils.getRootCause(error) !is DownloadImageException
                            ) {
                                Single.error<DvirPhoto>(error)
                            } else {
                                // On an authentication failure the owning inspection id is looked
                                // up and that inspection is deleted; when no owner is found, or
                                // after the deletion, the original error is raised again and then
                                // swallowed by onErrorComplete.
                                rxMaybe(block = DvirManagerDownloadInspectionPhotosClosure1x1x1(this, photo))
                                    .switchIfEmpty(Single.error(error))
                                    .flatMapCompletable { photo -> rxCompletable { dataStorage.dvirDao().deleteDvir(photo) } }
                                    .andThen(Single.error<DvirPhoto>(error))
                            }
                        }.flatMapCompletable { downloadedPhoto ->
                            rxCompletable(block = DvirManagerDownloadInspectionPhotosClosure1x2x1(this, downloadedPhoto))
                        }.onErrorComplete()
                } else {
                    Completable.complete()
                }
            }.doOnSubscribe {
                loadingState.onNext(true)
            }.doFinally {
                loadingState.onNext(false)
            }

    /**
     * Queues a sync without waiting for it; it starts when the previous queued sync finishes.
     */
    fun reloadInspections(
        driverId: Long?,
        companyId: Long?,
        cmvNumber: String?,
    ) {
        uploadQueue.onNext(syncInspections(driverId, companyId, cmvNumber))
    }

    /**
     * Each subscription queues a new sync and completes or fails with it; the caller still gets
     * the error while the queue logs it and moves on.
     */
    fun reloadInspectionsAsync(
        driverId: Long?,
        companyId: Long?,
        cmvNumber: String?,
    ): Completable =
        Completable
            .create { emitter ->
                uploadQueue.onNext(
                    syncInspections(driverId, companyId, cmvNumber)
                        .doOnComplete {
                            emitter.onComplete()
                        }.doOnError {
                            emitter.tryOnError(it)
                        },
                )
            }

    companion object {
        private const val TAG = "DvirManager"
        private const val MAX_RETRY_COUNT = 10
    }
}
