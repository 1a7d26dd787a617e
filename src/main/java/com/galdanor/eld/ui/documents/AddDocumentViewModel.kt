package com.galdanor.eld.ui.documents

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import livedata.SingleLiveEvent
import ui.photopicker.PhotoPickerPresenter

/**
 * Adds a document from a photo: the driver chooses where the photo comes from, takes or picks it,
 * and the stored image is handed on to the screen that makes the document of it.
 */
class AddDocumentViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel() {

    enum class Action {
        IFTA_RECEIPT
    }

    /**
     * The photo picker and the activities it starts for its result.
     */
    class MediaProvider(val pickerHandler: PhotoPickerPresenter) {
        @Suppress("UNCHECKED_CAST")
        val activityRequests: LiveData<Pair<Intent, Int>>
            get() = pickerHandler.pickerResults as LiveData<Pair<Intent, Int>>

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
            pickerHandler.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A photo ready to become a document: media is the CMV number of the log it is added for and
     * mediaType the path of the stored image.
     */
    data class MediaResult(val media: String?, val mediaType: String)

    private val eldState = AppComponents.getInstance().eldState
    private val mediaResultEvent = SingleLiveEvent<MediaResult>()
    private var action: Action? = null

    val mediaResultError = ClearableLiveData<Pair<Int, Int>>()
    val photoPickerRequests = ClearableLiveData<Boolean>()
    val mediaResult: LiveData<MediaResult>
        get() = mediaResultEvent

    val mediaProvider = MediaProvider(
        PhotoPickerPresenter(
            croppedPhotoListener = { file ->
                if (action != null) mediaResultEvent.value = MediaResult(eldState.logInformation.cmvNumber, file.absolutePath)
            },
            throwableListener = { setError(it) },
            errorMessageListener = { mediaResultError.value = it },
            progressListener = { setLoading(it) },
            savedStateHandle = savedStateHandle
        )
    )

    /**
     * Asks where the photo for a document of this kind comes from.
     */
    fun addDocument(activity: Activity, action: Action) {
        this.action = action
        photoPickerRequests.value = true
    }

    override fun onCleared() {
        super.onCleared()
        mediaProvider.pickerHandler.release()
    }
}
