/*
 * Moves files between local storage and a device over FTP on a given Android Network, and exposes
 * each transfer as an Observable of progress fractions. upload and download open the local stream
 * at once, then wrap the blocking FtpClient call in Observable.create so it runs only on
 * subscription. Progress comes through the request listener, and the stream is closed in
 * doFinally. The account comes from credentials, which starts as the new account and is switched
 * by updateCredentials once the device's protocol version is known. It is read when the start is
 * logged and when each request is built.
 */
package com.galdanor.deviceapi.realdevice

import android.net.Network
import device.FileManager
import ftp.Credentials2
import ftp.FtpClient
import ftp.FtpRequest
import ftp.UploadStream
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import logging.Logger
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class FtpManager(
    private val network: Network,
    private val deviceHost: String, private val oldProtocolVersion: Long
) : FileManager {
    /**
     * Read at subscription time, so a call to updateCredentials affects only transfers that start
     * after it.
     */
    private var credentials: Credentials2

    init {
        credentials = NEW_CREDENTIALS
    }

    // Devices reporting a protocol version below oldProtocolVersion use the legacy account
    fun updateCredentials(protocolVersion: Long) {
        // With oldProtocolVersion 5, version 4 selects OLD_CREDENTIALS, while 5 or 6 selects
        // NEW_CREDENTIALS.
        credentials = if (protocolVersion < oldProtocolVersion) {
            OLD_CREDENTIALS
        } else {
            NEW_CREDENTIALS
        }
    }

    override fun upload(file: File, remoteFileName: String): Observable<Float> {
        val inputStream: InputStream
        // The file is opened when upload is called, not on subscription, and a missing file
        // returns an error Observable at once. The opened stream is released only through
        // doFinally, so it is closed only once the returned Observable has been subscribed and has
        // terminated or been disposed.
        try {
            inputStream = FileInputStream(file)
        } catch (e: FileNotFoundException) {
            return Observable.error(e)
        }

        // Nothing runs until subscription, and the upload then blocks the subscribing thread, so
        // the caller's scheduler decides where it runs.
        return Observable.create<Float> { emitter ->
            performUpload(remoteFileName, inputStream, this, emitter)
        }.doFinally { closeInputStream(inputStream) }
            .doOnSubscribe { disposable -> logUploadStart(this, remoteFileName, disposable) }
            .doOnError { throwable -> handleUploadError(throwable) }
    }

    override fun download(file: File, remoteFilePath: String): Observable<Float> {
        val outputStream: FileOutputStream
        try {
            // Opening here truncates an existing file before any data arrives, even if the
            // transfer later fails.
            outputStream = FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            return Observable.error(e)
        }

        return Observable.create<Float>({ emitter ->
            performDownload(
                remoteFilePath,
                this,
                outputStream,
                emitter
            )
        })
            .doFinally({ closeOutputStream(outputStream) })
            .doOnSubscribe { disposable -> logDownloadStart(this, remoteFilePath, disposable) }
            .doOnError { throwable -> handleDownloadError(throwable) }
    }

    companion object {
        private const val TAG = "FTPManager"

        private val NEW_CREDENTIALS: Credentials2 = Credentials2("<NEW_FTP_USER>", "<NEW_FTP_PASSWORD>")

        private val OLD_CREDENTIALS: Credentials2 = Credentials2("<OLD_FTP_USER>", "<OLD_FTP_PASSWORD>")

        /**
         * Builds the request from the device host and the current credentials, runs the blocking
         * upload, then completes. Any Throwable, including one from building the request, goes to
         * onError, which the doOnError in upload logs before it reaches the subscriber.
         */
        private fun performUpload(
            target: String,
            inputStream: InputStream,
            ftpManager: FtpManager,
            emitter: ObservableEmitter<Float>
        ) {
            try {
                val ftpRequest = FtpRequest.FtpRequestBuilder()
                    .setRemotePath(target)
                    .setSource(UploadStream(inputStream))
                    .setHost(ftpManager.deviceHost)
                    .setCredentials(ftpManager.credentials)
                    .setListener { bytesUploaded: Long, blockLength: Int, totalLength: Long ->
                        reportUploadProgress(
                            emitter,
                            bytesUploaded,
                            blockLength,
                            totalLength
                        )
                    }
                    .build()
                FtpClient(ftpManager.network).upload(ftpRequest)
                emitter.onComplete()
            } catch (throwable: Throwable) {
                emitter.onError(throwable)
            }
        }

        private fun reportUploadProgress(
            emitter: ObservableEmitter<Float>,
            bytesUploaded: Long,
            blockLength: Int,
            totalLength: Long
        ) {
            // Progress is bytesUploaded divided by totalLength, so 512 of 2048 bytes emits 0.25. A
            // total of 0 or less emits nothing, which also avoids dividing by zero.
            if (totalLength > 0) {
                emitter.onNext(bytesUploaded.toFloat() / totalLength)
            }
        }

        private fun closeInputStream(inputStream: InputStream) {
            try {
                // A failure while closing is dropped here, so it never reaches the Observable.
                inputStream.close()
            } catch (e: IOException) {
                // ignored
            }
        }

        private fun performDownload(
            source: String,
            ftpManager: FtpManager,
            outputStream: FileOutputStream,
            emitter: ObservableEmitter<Float>
        ) {
            try {
                val ftpRequest = FtpRequest.FtpRequestBuilder()
                    .setRemotePath(source)
                    .setHost(ftpManager.deviceHost)
                    .setCredentials(ftpManager.credentials)
                    .setListener { bytesUploaded: Long, blockLength: Int, totalLength: Long ->
                        reportDownloadProgress(
                            emitter,
                            bytesUploaded,
                            blockLength,
                            totalLength
                        )
                    }
                    .build()
                // The whole remote file is held in memory as one byte array and written only after
                // the transfer ends, so completion follows the write. A null result makes write
                // throw, and that error is reported through onError.
                val data: ByteArray? = FtpClient(ftpManager.network).download(ftpRequest).toBytes()
                outputStream.write(data)
                emitter.onComplete()
            } catch (throwable: Throwable) {
                emitter.onError(throwable)
            }
        }

        private fun reportDownloadProgress(
            emitter: ObservableEmitter<Float>,
            bytesDownloaded: Long,
            blockLength: Int,
            totalLength: Long
        ) {
            // Same rule as for uploads: 300 of 1200 bytes emits 0.25, and a total of 0 or less
            // emits nothing.
            if (totalLength > 0) {
                emitter.onNext(bytesDownloaded.toFloat() / totalLength)
            }
        }

        private fun closeOutputStream(outputStream: FileOutputStream) {
            try {
                // As with the input stream, a failure while closing is dropped and the download's
                // own result stands.
                outputStream.close()
            } catch (e: IOException) {
                // ignored
            }
        }

        private fun logDownloadStart(
            ftpManager: FtpManager,
            source: String,
            disposable: Disposable?
        ) {
            // Runs in doOnSubscribe, before the transfer starts, and logs the username of
            // whichever account is current at that moment.
            Logger.info(
                "FTPManager",
                "Try to download from [host=" + ftpManager.deviceHost +
                        ", user=" + ftpManager.credentials.username + ", path=" + source + "]"
            )
        }

        private fun handleDownloadError(throwable: Throwable) {
            // Runs through doOnError after performDownload has called onError, so each failed
            // download is logged once.
            Logger.error(
                "FTPManager",
                "Exception during downloading occurred: " + throwable.message,
                throwable
            )
        }

        private fun logUploadStart(
            ftpManager: FtpManager,
            target: String,
            disposable: Disposable?
        ) {
            // Like logDownloadStart, logs the account that is current when the upload is
            // subscribed.
            Logger.info(
                "FTPManager",
                "Try to upload to [host=" + ftpManager.deviceHost +
                        ", user=" + ftpManager.credentials.username + ", path=" + target + "]"
            )
        }

        private fun handleUploadError(throwable: Throwable) {
            // Logs each failed upload once, through the doOnError in upload.
            Logger.error(
                "FTPManager",
                "Exception during uploading occurred: " + throwable.message,
                throwable
            )
        }
    }
}
