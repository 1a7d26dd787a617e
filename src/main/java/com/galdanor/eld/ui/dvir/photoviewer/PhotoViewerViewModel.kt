/*
 * Holds the photos for a defect-photo viewer in ascending dateTime order, the selected page, and
 * deletion of the selected photo. The photos passed in are shown first, then a database
 * subscription swaps in file URIs for photos that have a local copy. selectedIndex and
 * photosLiveData both feed pagePosition, which emits (index, count). Deleting optionally removes
 * the photo remotely, then shrinks the list and adjusts the selection. Removing the last photo
 * instead pushes an empty list through photos. All subscriptions are disposed in onCleared.
 */
package com.galdanor.eld.ui.dvir.photoviewer

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.galdanor.eld.businesslogic.dvir.DvirHelper
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.dvir.modify.defects.DefectPhoto
import livedata.SingleLiveEvent
import logging.Logger
import app.repository.DvirDao
import androidx.core.net.toFile
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.coroutines.rx2.rxCompletable

/**
 * remoteDelete decides whether confirmPhotoDelete deletes through DvirHelper before the list is
 * updated.
 */
class PhotoViewerViewModel(photos: ArrayList<DefectPhoto>, private val remoteDelete: Boolean) : BaseViewModel() {

    val photos: LiveData<List<DefectPhoto>>
        get() = photoListSource

    private val photoRepository: DvirDao = AppComponents.instance.database.dvirDao()

    private val dvirHelper = DvirHelper(AppComponents.instance.context, AppComponents.instance.database)

    private val disposables = CompositeDisposable()

    /**
     * Written only by updateEmptyState and by removal of the final photo; exposed as photos.
     */
    private val photoListSource = SingleLiveEvent<List<DefectPhoto>>()

    private val photosLiveData = MutableLiveData<List<DefectPhoto>>().apply {
        value = emptyList()
    }

    private val selectedIndex = MutableLiveData<Int>()
    private val pagePosition = MediatorLiveData<Pair<Int, Int>>()

    private val dismissEvent = ClearableLiveData<Unit>()

    var isDeleteInProgress: Boolean = false
        private set

    val dismiss: ClearableLiveData<Unit>
        get() = dismissEvent

    init {
        // Each source writes only when the other already holds a value, so pagePosition stays
        // empty until both exist. For example, index 2 with 5 photos gives (2, 5).
        pagePosition.addSource(selectedIndex) { position ->
            photosLiveData.value?.let {
                pagePosition.value = Pair(position, it.size)
            }
        }

        pagePosition.addSource(photosLiveData) { photos ->
            selectedIndex.value?.let {
                pagePosition.value = Pair(it, photos.size)
            }
        }

        photosLiveData.value = photos.sortedWith(PhotoOrderComparator())

        // Replace photo URIs with locally stored files where available
        disposables.add(photoRepository.observeByKeys(photos.map { it.uuid }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // Builds a uuid-to-file-URI map from localLink. It then rewrites the current list
            // rather than the constructor list, so photos deleted in the meantime stay removed.
            // Photos with no row or no link keep their URI.
            this.photosLiveData.value = it.associate { photo -> photo.uuid to photo.localLink?.let { link -> Uri.fromFile(
                File(
                    link
                )
            ) } }.let { localLinks ->
                (photosLiveData.value ?: emptyList()).map { photo ->
                    localLinks[photo.uuid]?.let { uri -> photo.copy(uri = uri) } ?: photo
                }.sortedWith(PhotoOrderComparator())
            }
        }, { e ->
            Logger.e(TAG, e)
            setError(e)
        }
        ))
    }

    fun requestDismiss() {
        dismissEvent.setValue(Unit)
    }

    fun confirmPhotoDelete() {
        isDeleteInProgress = true
        val localPhotos = photosLiveData.value?.toMutableList()
        val selected = selectedIndex.value
        if (localPhotos != null && selected != null) {
            // Removes from a copy, so the shown list is unchanged until showPhotosAfterRemoval or
            // the remote call finishes.
            val photo = localPhotos.removeAt(selected)
            if (remoteDelete) {
                disposables.add(
                    rxCompletable { dvirHelper.deleteDefectPhoto(photo.uuid) }.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { setLoading(true) }
                        .doFinally { setLoading(false) }.subscribe({
                            // Only file-scheme URIs point at local files, so only those are
                            // deleted after the remote delete succeeds.
                            photo.uri?.takeIf { it.scheme == "file" }?.toFile()?.delete()
                            showPhotosAfterRemoval(localPhotos, selected)
                        }, { e ->
                            Logger.e(TAG, e)
                            setError(e)
                        }
                        ))
            } else {
                showPhotosAfterRemoval(localPhotos, selected)
            }
        }
    }

    private fun showPhotosAfterRemoval(localPhotos: MutableList<DefectPhoto>, selected: Int) {
        if (localPhotos.isNotEmpty()) {
            // Clamps the selection. Deleting index 2 of 3 leaves 2 photos and selects 1, while
            // deleting index 0 keeps 0, which now shows the next photo.
            if (selected >= localPhotos.size) {
                // The selection is set before the list, so pagePosition first emits the old count
                // and is then updated by the list change.
                selectedIndex.value = selected - 1
            } else {
                selectedIndex.value = selected
            }
            photosLiveData.value = localPhotos
        } else {
            // photosLiveData keeps its last list here; only photos reports the empty state.
            photoListSource.value = emptyList()
        }
    }

    /**
     * Each call returns a new derived LiveData.
     */
    fun getPhotoUris(): LiveData<List<Uri?>> = photosLiveData.map { photos ->
        photos.map {
            it.uri
        }
    }

    fun updateEmptyState() {
        // While a deletion is loading, the list is not published.
        if (loading.value != true) {
            photoListSource.value = photosLiveData.value
        }
    }

    val photoIndex: LiveData<Int>
        get() = selectedIndex

    fun setSelectedIndex(index: Int) {
        // Skipping equal values avoids repeat emissions when the pager reports the page it already
        // shows.
        if (selectedIndex.value != index) {
            selectedIndex.value = index
        }
    }

    fun getPagePosition(): LiveData<Pair<Int, Int>> = pagePosition

    override fun onCleared() {
        super.onCleared()
        // Disposes the database subscription and any pending remote deletion.
        disposables.clear()
    }

    private class PhotoOrderComparator : Comparator<DefectPhoto> {
        override fun compare(defectPhoto: DefectPhoto, other: DefectPhoto): Int {
            // Ascending by dateTime; sortedWith is stable, so photos with equal times keep their
            // relative order.
            return compareValues(defectPhoto.dateTime, other.dateTime)
        }
    }

    companion object {
        private const val TAG = "PhotoViewerViewModel"
    }
}
