/*
 * Runs file uploads and downloads for one connection over a packet channel, one transfer at a
 * time. startUpload and startDownload register a session and queue its opening request.
 * startNextTransfer hands out the next queued request only when the channel is idle, and
 * finishUpload or finishDownload release the channel again. handlePacket routes incoming status
 * and chunk packets to the matching session and returns at most one TransferCommand for the caller
 * to send. Sessions expire only when removeTimedOutTransfers is called. The session maps and the
 * queue are touched only under lock, while listener callbacks run outside it.
 */
package app.transfer

import com.galdanor.usb_transport.protocol.AppType
import com.galdanor.usb_transport.protocol.CommandType
import com.galdanor.usb_transport.protocol.PacketDescription
import com.galdanor.usb_transport.protocol.LogInfoData
import com.galdanor.usb_transport.protocol.TransferFileChunkStatus
import com.galdanor.usb_transport.protocol.TransferFileStatus
import com.galdanor.usb_transport.service.FileTransferResult
import logging.Logger
import java.io.EOFException
import java.io.InputStream
import java.io.OutputStream
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

/**
 * chunkSize caps the bytes in each upload chunk; timeoutMs is the idle time in milliseconds after
 * which removeTimedOutTransfers drops a session.
 */
class FileTransferManager(private val appType: AppType,
                          private val connectionId: String,
                          private val transferListener: TransferListener,
                          private val chunkSize: Int = 64 * 1024,
                          private val timeoutMs: Int = 30_000) {

    /**
     * Guards uploads, downloads and pendingOperations; the busy flag is atomic and sits outside
     * this lock.
     */
    private val lock: Object = Object()
    /**
     * Keyed by session id. A session stays in its map from start until it finishes, fails or times
     * out, including while its request is still queued.
     */
    private val uploads: LinkedHashMap<String, UploadSession> = linkedMapOf()
    private val downloads: LinkedHashMap<String, DownloadSession> = linkedMapOf()

    /**
     * True while a request taken from the queue has been handed out and its transfer has not yet
     * ended.
     */
    private val busy: AtomicBoolean = AtomicBoolean(false)

    /**
     * FIFO of opening requests not yet handed out, each tagged with its session id so a timed-out
     * session can be dropped from it.
     */
    private val pendingOperations: ArrayList<Pair<String, TransferCommand>> = arrayListOf()


    /**
     * Registers the download and queues its request. The request is returned only if the channel
     * was idle; otherwise the result is null and the request comes out later as the command
     * returned when the active transfer ends.
     */
    fun startDownload(downloadSessionId: String, targetFileName: String, target: OutputStream): TransferCommand? {
        Logger.debug(TAG, "download file $targetFileName $downloadSessionId")

        val requestData = LogInfoData.DownloadFileRequestData(
            appType = appType,
            connectionId = connectionId,
            downloadSessionId = downloadSessionId,
            fileName = targetFileName
        )

        val command = TransferCommand(PacketDescription(CommandType.DOWNLOAD_FILE, requestData))
        synchronized(lock) {
            downloads[downloadSessionId] = DownloadSession(downloadSessionId, target)
            pendingOperations.add(Pair(downloadSessionId, command))
        }

        return startNextTransfer(false)
    }

    /**
     * Collects every command to send because of expiry. A session that had been handed out yields
     * an error status plus the next queued request, and a session still queued yields nothing.
     * Example with timeoutMs 30000: a session last active at t is kept at t+30000 and dropped at
     * t+30001.
     */
    fun removeTimedOutTransfers(): List<TransferCommand> {
        val result = arrayListOf<TransferCommand>()
        val millis = Date().time

        // Each entry pairs the removed session with whether it was still waiting in the queue.
        val downloadsRemoved =
            synchronized(lock) {
                // filter builds a list before the removing map runs, so entries are not removed
                // from the map while it is being iterated.
                downloads.values
                    .map { download ->
                        Pair(download, millis - download.lastActivity > timeoutMs)
                    }.filter { it.second }
                    .map {
                        // The session's stream is closed as it leaves the map.
                        downloads.remove(it.first.sessionId)?.stream?.close()
                        // removeAll reports true when the session's request was still queued, so
                        // the peer never received it.
                        Pair(it.first, pendingOperations.removeAll { operation -> matchesDownloadSession(it.first, operation) })
                    }
            }

        downloadsRemoved.forEach {
            Logger.debug(
                TAG,
                "Download operation(" + it.first.sessionId + ") was removed by timeout"
            )

            // Downloads report through onSuccess and uploads through onFailure, each with
            // FileTransferResult.ERROR, matching the callbacks their finish methods use.
            transferListener.onSuccess(it.first.sessionId, FileTransferResult.ERROR)

            val removed = it.second

            // A session that was handed out owned the channel. The peer is therefore sent error
            // -113, and the channel is released for the next queued request.
            if (!removed) {
                result.add(buildDownloadErrorStatus(it.first.sessionId, -113))
                startNextTransfer(true)?.let { command ->
                    result.add(command)
                }
            }
        }

        // Uploads are expired the same way after downloads, so when both kinds expire the result
        // lists the download commands first.
        val uploadsRemoved =
            synchronized(lock) {
                uploads.values
                    .map { upload ->
                        Pair(upload, millis - upload.lastActivity > timeoutMs)
                    }.filter { it.second }
                    .map {
                        uploads.remove(it.first.uploadSessionId)?.src?.close()
                        Pair(it.first, pendingOperations.removeAll { operation -> matchesUploadSession(it.first, operation) })
                    }
            }

        uploadsRemoved.forEach {
            Logger.debug(
                TAG,
                "Upload operation(" + it.first.uploadSessionId + ") was removed by timeout"
            )

            transferListener.onFailure(it.first.uploadSessionId, FileTransferResult.ERROR)

            val removed = it.second

            if (!removed) {
                result.add(buildUploadErrorStatus(it.first.uploadSessionId, -113))
                startNextTransfer(true)?.let { command ->
                    result.add(command)
                }
            }
        }

        return result
    }

    /**
     * Dispatches on the type of the description's data; payload is passed on only for incoming
     * chunk data. Unknown types are logged and get no reply.
     */
    fun handlePacket(packetDescription: PacketDescription, payload: ByteArray): TransferCommand? {
        return when (val requestData = packetDescription.requestData) {
            is LogInfoData.UploadFileStatusData -> processUploadStatus(requestData)
            is LogInfoData.DownloadFileStatusData -> processDownloadStatus(requestData)
            is LogInfoData.TransferFileChunkData -> processTransferChunk(requestData, payload)
            is LogInfoData.TransferFileChunkResultData -> processTransferChunkResult(requestData)
            else -> {
                Logger.warning(TAG, "Unsupported command " + packetDescription.commandType)
                null
            }
        }
    }

    /**
     * Follows the same flow as startDownload. fileSize goes into the request and becomes the
     * session's totalSize, which decides the chunk count and the last-chunk flag.
     */
    fun startUpload(uploadSessionId: String, targetFileName: String, src: InputStream, fileSize: Long): TransferCommand? {
        Logger.debug(TAG, "Upload file " + targetFileName + " " + uploadSessionId)

        val requestData = LogInfoData.UploadFileRequestData(appType, connectionId, uploadSessionId, targetFileName, fileSize)
        val command = TransferCommand(PacketDescription(CommandType.UPLOAD_FILE, requestData))
        synchronized(lock) {
            uploads.put(uploadSessionId, UploadSession(uploadSessionId, src, fileSize))
            pendingOperations.add(Pair(uploadSessionId, command))
        }

        return startNextTransfer(false)
    }

    /**
     * Removes the session, closes its stream and notifies the listener through onSuccess whatever
     * the result. The next queued request is released only if the session was still present, so a
     * repeated final status does not free the channel a second time.
     */
    private fun finishDownload(sessionId: String, result: FileTransferResult): TransferCommand? {
        val download = synchronized<DownloadSession?>(this@FileTransferManager.lock) {
            this@FileTransferManager.downloads.remove(sessionId)
        }
        if (download != null) {
            download.stream.close()
        }
        this@FileTransferManager.transferListener.onSuccess(sessionId, result)
        val nextCommand = if (download != null) startNextTransfer(true) else null
        return nextCommand
    }

    /**
     * Mirrors finishDownload for uploads, reporting through onFailure for both results.
     */
    private fun finishUpload(sessionId: String, result: FileTransferResult): TransferCommand? {
        val upload = synchronized<UploadSession?>(this@FileTransferManager.lock) {
            this@FileTransferManager.uploads.remove(sessionId)
        }
        if (upload != null) {
            upload.src.close()
        }
        this@FileTransferManager.transferListener.onFailure(sessionId, result)
        val nextCommand = if (upload != null) startNextTransfer(true) else null
        return nextCommand
    }

    /**
     * Looks up the session and stamps lastActivity with the current time, so any packet for the
     * session postpones its timeout.
     */
    private fun findDownload(sessionId: String): DownloadSession? {
        val downloadOrNull = synchronized<DownloadSession?>(this@FileTransferManager.lock) {
            val downloadOrNull2 = this@FileTransferManager.downloads.get(sessionId)
            if (downloadOrNull2 != null) {
                downloadOrNull2.lastActivity = Date().time
            }
            downloadOrNull2
        }
        return downloadOrNull
    }

    /**
     * Does the same as findDownload, for uploads.
     */
    private fun findUpload(uploadSessionId: String): UploadSession? {
        val uploadOrNull = synchronized<UploadSession?>(this@FileTransferManager.lock) {
            val uploadOrNull2 = this@FileTransferManager.uploads.get(uploadSessionId)
            if (uploadOrNull2 != null) {
                uploadOrNull2.lastActivity = Date().time
            }
            uploadOrNull2
        }
        return uploadOrNull
    }

    /**
     * READY records the file size the peer reports. ERROR and FINISHED end the session and may
     * yield the next queued request.
     */
    private fun processDownloadStatus(requestData: LogInfoData.DownloadFileStatusData): TransferCommand? {
        val sessionId = requestData.downloadSessionId
        val download = this.findDownload(sessionId)
        var result: TransferCommand? = null
        if (download != null) {
            when (requestData.status) {
                TransferFileStatus.READY ->
                    download.fileSize = requestData.fileSize

                TransferFileStatus.ERROR ->
                    result = this@FileTransferManager.finishDownload(sessionId, FileTransferResult.ERROR)

                TransferFileStatus.FINISHED ->
                    result = this@FileTransferManager.finishDownload(sessionId, FileTransferResult.FINISHED)
            }
        } else {
            Logger.warning(TAG, "downloadFileStatusProcessing. Download " + sessionId + " not found")

            // For an unknown session, READY and FINISHED are answered with error -111. An ERROR
            // gets no reply, so error statuses are not answered with more error statuses.
            result = when (requestData.status) {
                TransferFileStatus.READY ->
                    this@FileTransferManager.buildDownloadErrorStatus(sessionId, -111)

                TransferFileStatus.FINISHED ->
                    this@FileTransferManager.buildDownloadErrorStatus(sessionId, -111)

                else ->
                    null
            }
        }
        return result
    }

    private fun processTransferChunkResult(requestData: LogInfoData.TransferFileChunkResultData): TransferCommand? {
        val sessionId = requestData.transferSessionId
        val upload = this.findUpload(sessionId)
        return if (upload != null) {
            if (requestData.status == TransferFileChunkStatus.OK) {
                // chunkIndex holds the number of the chunk last sent, so an OK must name exactly
                // that chunk. Any other number aborts the upload with error -101.
                if (upload.chunkIndex == requestData.chunkNumber) {
                    sendNextUploadChunk(upload)
                } else {
                    val status = TransferCommand(
                        PacketDescription(
                            CommandType.UPLOAD_FILE_STATUS,
                            LogInfoData.UploadFileStatusData(this.appType, this.connectionId, upload.uploadSessionId, TransferFileStatus.ERROR, -101)
                        )
                    )
                    finishUpload(sessionId, FileTransferResult.ERROR)
                    status
                }
            } else {
                // A non-OK result sends nothing and leaves the session open; it then ends only by
                // a later status packet or by timeout.
                Logger.warning(TAG, "transferFileChunkResultProcessing. Error received $requestData")
                null
            }
        } else {
            Logger.debug(TAG, "transferFileChunkResultProcessing. $sessionId not found")
            this.buildUploadErrorStatus(sessionId, -111)
        }
    }

    /**
     * Reads the next chunk from src and builds its TRANSFER_FILE_CHUNK command. Once totalSize
     * bytes have gone out it returns null, and the peer's FINISHED status then closes the upload.
     * Example with chunkSize 65536 and totalSize 150000: chunks of 65536, 65536 and 18928 bytes
     * are numbered 1, 2 and 3, and only the third is marked last.
     */
    private fun sendNextUploadChunk(upload: UploadSession): TransferCommand? {
        if (upload.bytesSent >= upload.totalSize) {
            return null
        } else {
            // Computed in Long so that large files do not overflow. The result never exceeds
            // chunkSize, so the later toInt is exact.
            val chunkDataLength = Math.min(upload.totalSize - upload.bytesSent, this.chunkSize.toLong())
            val buffer = ByteArray(chunkDataLength.toInt())

            var bytesRead: Int
            try {
                // Reads repeat until the chunk is full; a stream that ends early counts as a read error.
                bytesRead = 0
                while (bytesRead < buffer.size) {
                    val count = upload.src.read(buffer, bytesRead, buffer.size - bytesRead)
                    if (count < 0) throw EOFException()
                    bytesRead += count
                }
            } catch (ex: Throwable) {
                // A read failure or an early end of the stream reports error -108 to the peer and
                // ends the upload.
                val status = TransferCommand(
                    PacketDescription(
                        CommandType.UPLOAD_FILE_STATUS,
                        LogInfoData.UploadFileStatusData(this.appType, this.connectionId, upload.uploadSessionId, TransferFileStatus.ERROR, -108)
                    )
                )
                finishUpload(upload.uploadSessionId, FileTransferResult.ERROR)
                return status
            }

            upload.bytesSent += bytesRead
            val isLast = upload.bytesSent >= upload.totalSize
            // Numbering starts at 1 because the index is incremented before it goes into the
            // packet.
            ++upload.chunkIndex
            val command = TransferCommand(
                PacketDescription(
                    CommandType.TRANSFER_FILE_CHUNK,
                    LogInfoData.TransferFileChunkData(this.appType, this.connectionId, upload.uploadSessionId, chunkDataLength.toInt(), upload.chunkIndex, isLast)
                ),
                buffer
            )
            // Progress is reported when the chunk is built, before the peer acknowledges it.
            transferListener.onProgress(upload.uploadSessionId, upload.bytesSent, upload.totalSize)
            return command
        }
    }

    /**
     * READY from the peer starts the chunk flow with chunk 1; later chunks follow from
     * processTransferChunkResult.
     */
    private fun processUploadStatus(requestData: LogInfoData.UploadFileStatusData): TransferCommand? {
        val sessionId = requestData.uploadSessionId
        val upload = this.findUpload(sessionId)
        return if (upload != null) {
            when (requestData.status) {
                TransferFileStatus.READY ->
                    this@FileTransferManager.sendNextUploadChunk(upload)

                TransferFileStatus.ERROR ->
                    this@FileTransferManager.finishUpload(sessionId, FileTransferResult.ERROR)

                TransferFileStatus.FINISHED ->
                    this@FileTransferManager.finishUpload(sessionId, FileTransferResult.FINISHED)
            }
        } else {
            Logger.warning(TAG, "uploadFileStatusProcessing. Upload " + sessionId + " not found")
            // Replies for an unknown session follow the same rule as for downloads.
            when (requestData.status) {
                TransferFileStatus.READY ->
                    this.buildUploadErrorStatus(sessionId, -111)

                TransferFileStatus.ERROR ->
                    null

                TransferFileStatus.FINISHED ->
                    this.buildUploadErrorStatus(sessionId, -111)
            }
        }
    }

    /**
     * Writes an incoming download chunk to the target stream and answers with a
     * TRANSFER_FILE_CHUNK_RESULT for the chunk number received; an unknown session gets error -111
     * instead.
     */
    private fun processTransferChunk(requestData: LogInfoData.TransferFileChunkData, payload: ByteArray): TransferCommand? {
        val sessionId = requestData.transferSessionId
        val download = this.findDownload(sessionId)
        return if (download != null) {
            var responseStatus: TransferFileChunkStatus
            var responseErrorCode: Int
            // Only the chunk numbered one above the last accepted is taken; a repeat or a gap gets
            // error -101 and nothing is written. Example: after chunk 4 is accepted, chunk 5 is
            // written, while chunk 4 or chunk 6 is refused.
            if (requestData.chunkNumber - download.chunkIndex == 1) {
                // The index moves before the write, so after a write error (-106) the next
                // expected number is still one above this chunk.
                download.chunkIndex = requestData.chunkNumber

                try {
                    download.stream.write(payload)
                    responseStatus = TransferFileChunkStatus.OK
                    responseErrorCode = 0
                } catch (ex: Throwable) {
                    Logger.warning(TAG, "transferFileChunkProcessing. Write error. $ex")

                    responseStatus = TransferFileChunkStatus.ERROR
                    responseErrorCode = -106
                }
            } else {
                Logger.warning(TAG, "transferFileChunkProcessing. Invalid index. "
                                        + "Expected: " + (download.chunkIndex + 1)
                                        + " received: "  + requestData.chunkNumber)
                responseStatus = TransferFileChunkStatus.ERROR
                responseErrorCode = -101
            }

            TransferCommand(
                PacketDescription(
                    CommandType.TRANSFER_FILE_CHUNK_RESULT,
                    LogInfoData.TransferFileChunkResultData(this.appType, this.connectionId, requestData.transferSessionId, requestData.chunkNumber,
                        responseStatus, responseErrorCode)
                )
            )
        } else {
            Logger.warning(TAG, "transferFileChunkProcessing. Download " + sessionId + " not found")
            this.buildDownloadErrorStatus(sessionId, -111)
        }
    }

    // Only one operation uses the channel at a time; reset releases it before taking the next one.
    private fun startNextTransfer(reset: Boolean): TransferCommand? {
        Logger.debug(TAG, "startNextTransferCommand($reset)")

        // Callers pass reset true only after a handed-out session has ended, so that the channel
        // can be claimed again.
        if (reset) {
            busy.set(false)
        }

        // compareAndSet lets only one caller claim the idle channel. A busy channel leaves the
        // queue untouched, and the request waits there.
        if (busy.compareAndSet(false, true)) {
            // The queue is read here under the lock that guards it elsewhere.
            val operation: Pair<String, TransferCommand>? = synchronized(lock) { pendingOperations.removeFirstOrNull() }

            if (null == operation) {
                Logger.debug(TAG, "No pending operations")
                // With nothing queued the claim is given back, so the next start call can take the
                // channel at once.
                busy.set(false)
                return null
            }

            Logger.debug(TAG, "Start next operation. " + "Type  = " + operation.second.packetDescription + ".")
            return operation.second
        } else {
            Logger.debug(TAG, "Transfer channel is busy")
            return null
        }
    }

    /**
     * Builds a DOWNLOAD_FILE_STATUS ERROR packet with the given code and a zero file size; it is
     * used for unknown and expired sessions.
     */
    private fun buildDownloadErrorStatus(downloadSessionId: String, error: Int): TransferCommand {
        val requestData = LogInfoData.DownloadFileStatusData(
            appType = appType,
            connectionId = connectionId,
            downloadSessionId = downloadSessionId,
            status = TransferFileStatus.ERROR,
            fileSize = 0,
            error = error
        )
        return TransferCommand(PacketDescription(CommandType.DOWNLOAD_FILE_STATUS, requestData))
    }

    /**
     * Upload counterpart of buildDownloadErrorStatus, without a size field.
     */
    private fun buildUploadErrorStatus(uploadSessionId: String, error: Int): TransferCommand {
        val requestData = LogInfoData.UploadFileStatusData(
            appType = appType,
            connectionId = connectionId,
            uploadSessionId = uploadSessionId,
            status = TransferFileStatus.ERROR,
            error = error)
        return TransferCommand(PacketDescription(CommandType.UPLOAD_FILE_STATUS, requestData))
    }

    companion object {
        private const val TAG = "FileTransferManager"

        /**
         * These match a queued entry to a session by id only; removeTimedOutTransfers uses them to
         * drop a session's request from the queue.
         */
        private fun matchesUploadSession(upload: UploadSession, operation: Pair<String, TransferCommand>): Boolean {
            return operation.first == upload.uploadSessionId
        }
        private fun matchesDownloadSession(download: DownloadSession, operation: Pair<String, TransferCommand>): Boolean {
            return operation.first == download.sessionId;
        }
    }
}
