/*
 * Downloads one guide file off the main thread and publishes its final path. The file is first
 * written into a freshly emptied temporary folder and then moved into an emptied downloads folder,
 * so after a success that folder holds only the latest guide. Loading and error state go through
 * the base view model, and every subscription is kept until the view model is cleared.
 */
package com.galdanor.eld.ui.settings.userguides

import android.content.Context
import com.galdanor.common.utils.FileHelper
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import io.reactivex.Single
import livedata.SingleLiveEvent as LiveEvent
import java.io.File

class UserGuidesViewModel : BaseViewModel() {
    private val server: EldServer = AppComponents.getInstance().eldServer
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    val downloadResult = LiveEvent<String>()

    // Creates the directory, or empties it when it already exists
    private fun prepareDirectory(context: Context, path: String): File {
        val directory = File(context.getExternalFilesDir(null), path)
        if (!directory.exists()) {
            // mkdir creates only this last folder level.
            directory.mkdir()
        } else {
            FileHelper.clearDirectory(directory)
        }
        return directory
    }

    fun downloadGuide(context: Context, url: String, fileName: String) {
        val filePathSingle = Single.fromCallable {
            val file = File(prepareDirectory(context, "downloads_tmp"), fileName)
            file.path
        }.flatMap<String> { filePath: String ->
            val downloadData = server.fileApi.getDownloadData(url)
            val result = server.fileApi.download(filePath, downloadData)
            // Maps the download result back to the file path, so the next step receives the place
            // where the file was written.
            result.map { filePath }
        }.flatMap<String> { filePath: String ->
            val file = prepareDirectory(context, "downloads")
            val newFile = File(file, fileName)
            io.reactivex.Completable.fromAction {
                FileHelper.moveFile(File(filePath), newFile)
            }.andThen(Single.just(newFile.path))
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe { _ -> setLoading(true) }
            .doFinally { setLoading(false) }
        disposables.add(
            filePathSingle.subscribe(
                { value: String -> downloadResult.setValue(value) },
                { throwable: Throwable -> setError(throwable) })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes any download still running, so its result is not delivered after the
        // screen is gone.
        disposables.clear()
    }
}
