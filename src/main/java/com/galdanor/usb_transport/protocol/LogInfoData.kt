/*
 * Defines the payload types a packet can carry: a sealed base holding appType and connectionId,
 * and one subclass per command with its extra fields. The SerializedName keys match the property
 * names the per-type serializers write by hand. The deserializer reads incoming requestData back
 * through these keys with a plain Gson instance, so renaming a key on one side breaks the other
 * direction.
 */
package com.galdanor.usb_transport.protocol

import com.google.gson.annotations.SerializedName

/**
 * Request data carried by a packet
 */
sealed class LogInfoData(
    @SerializedName("appType")
    val appType: AppType,
    @SerializedName("connectionId")
    val connectionId: String
) {
    /**
     * Prints only the shared fields; of the subclasses here, only TransferFileChunkResultData
     * overrides this to append its own fields, so every other payload logs just these two.
     */
    override fun toString(): String {
        return "appType: $appType connectionId: $connectionId"
    }

    /**
     * fileSize is a Long, so sizes beyond the Int range fit; the adapter writes it as a JSON
     * number.
     */
    internal class UploadFileRequestData(
        appType: AppType,
        connectionId: String,
        @SerializedName("uploadSessionId")
        val uploadSessionId: String,
        @SerializedName("fileName")
        val fileName: String,
        @SerializedName("fileSize")
        val fileSize: Long
    ): LogInfoData(appType, connectionId)

    /**
     * error is a plain Int code written as a number, while status is converted through the shared
     * Gson when serialized.
     */
    internal class UploadFileStatusData(
         appType: AppType,
         connectionId: String,
         @SerializedName("uploadSessionId")
         val uploadSessionId: String,
         @SerializedName("status")
         val status: TransferFileStatus,
         @SerializedName("error")
         val error: Int
    ): LogInfoData(appType, connectionId)

    internal class DownloadFileRequestData(
        appType: AppType,
        connectionId: String,
        @SerializedName("downloadSessionId")
        val downloadSessionId: String,
        @SerializedName("fileName")
        val fileName: String
    ): LogInfoData(appType, connectionId)

    /**
     * Unlike UploadFileStatusData, this status also reports the file size alongside the status and
     * error code.
     */
    internal class DownloadFileStatusData(
        appType: AppType,
        connectionId: String,
        @SerializedName("downloadSessionId")
        val downloadSessionId: String,
        @SerializedName("status")
        val status: TransferFileStatus,
        @SerializedName("fileSize")
        val fileSize: Long,
        @SerializedName("error")
        val error: Int
    ): LogInfoData(appType, connectionId)

    /**
     * chunkNumber and chunkSize are Int while file sizes elsewhere are Long; all four extra fields
     * are written as primitive properties.
     */
    internal class TransferFileChunkData(
        appType: AppType,
        connectionId: String,
        @SerializedName("transferSessionId")
        val transferSessionId: String,
        @SerializedName("chunkSize")
        val chunkSize: Int,
        @SerializedName("chunkNumber")
        val chunkNumber: Int,
        @SerializedName("isLast")
        val isLast: Boolean
    ): LogInfoData(appType, connectionId)

    /**
     * Shares transferSessionId and chunkNumber with TransferFileChunkData, so a result can be
     * paired with the chunk it refers to.
     */
    internal class TransferFileChunkResultData(
        appType: AppType,
        connectionId: String,
        @SerializedName("transferSessionId")
        val transferSessionId: String,
        @SerializedName("chunkNumber")
        val chunkNumber: Int,
        @SerializedName("status")
        val status: TransferFileChunkStatus,
        @SerializedName("error")
        val error: Int
    ): LogInfoData(appType, connectionId) {
        override fun toString(): String {
            return super.toString() + " transferSessionId: $transferSessionId chunkNumber: $chunkNumber status: $status error: $error"
        }
    }

    /**
     * command is not added as a primitive; ProtocolCommandAdapter converts it through the shared
     * Gson.
     */
    internal class ProtocolCommandData(
        appType: AppType,
        connectionId: String,
        @SerializedName("command")
        val command: ProtocolCommandType
    ): LogInfoData(appType, connectionId)

    /**
     * Carries no fields beyond the shared appType and connectionId.
     */
    internal class AppRequestData(
        appType: AppType,
        connectionId: String
    ): LogInfoData(appType, connectionId)
}
