/*
 * Pairs each packet command name with the LogInfoData subclass that carries its payload, so the
 * deserializer can choose the class for requestData from the requestName string.
 */
package com.galdanor.usb_transport.protocol

import com.google.gson.annotations.SerializedName
import kotlin.reflect.KClass

/**
 * Command types
 */
enum class CommandType(
    val type: String,
    internal val requestDataClass: KClass<out LogInfoData>
) {
    /**
     * The SerializedName value, the type string and the constant name are kept identical, so the
     * name Gson writes for requestName is the same string the deserializer compares against type
     * when reading it back.
     */
    @SerializedName("PROTOCOL_COMMAND")
    PROTOCOL_COMMAND("PROTOCOL_COMMAND", LogInfoData.ProtocolCommandData::class),

    @SerializedName("APP_COMMAND")
    APP_COMMAND("APP_COMMAND", LogInfoData.AppRequestData::class),

    @SerializedName("UPLOAD_FILE")
    UPLOAD_FILE("UPLOAD_FILE", LogInfoData.UploadFileRequestData::class),

    @SerializedName("UPLOAD_FILE_STATUS")
    UPLOAD_FILE_STATUS("UPLOAD_FILE_STATUS", LogInfoData.UploadFileStatusData::class),

    @SerializedName("DOWNLOAD_FILE")
    DOWNLOAD_FILE("DOWNLOAD_FILE", LogInfoData.DownloadFileRequestData::class),

    @SerializedName("DOWNLOAD_FILE_STATUS")
    DOWNLOAD_FILE_STATUS("DOWNLOAD_FILE_STATUS", LogInfoData.DownloadFileStatusData::class),

    @SerializedName("TRANSFER_FILE_CHUNK")
    TRANSFER_FILE_CHUNK("TRANSFER_FILE_CHUNK", LogInfoData.TransferFileChunkData::class),

    @SerializedName("TRANSFER_FILE_CHUNK_RESULT")
    TRANSFER_FILE_CHUNK_RESULT("TRANSFER_FILE_CHUNK_RESULT", LogInfoData.TransferFileChunkResultData::class),
}
