package com.galdanor.usb_transport.protocol

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * The Gson that writes and reads the packet descriptions of the USB protocol.
 */
internal object GsonHolder {
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(PacketDescription::class.java, PacketDescriptionAdapter())
        .registerTypeAdapter(PacketDescription::class.java, PacketDescriptionDeserializer())
        .registerTypeAdapter(LogInfoData.ProtocolCommandData::class.java, ProtocolCommandAdapter())
        .registerTypeAdapter(LogInfoData.AppRequestData::class.java, BaseRequestAdapter<LogInfoData.AppRequestData>())
        .registerTypeAdapter(LogInfoData.UploadFileRequestData::class.java, UploadFileRequestAdapter())
        .registerTypeAdapter(LogInfoData.UploadFileStatusData::class.java, UploadFileStatusAdapter())
        .registerTypeAdapter(LogInfoData.DownloadFileRequestData::class.java, DownloadFileRequestAdapter())
        .registerTypeAdapter(LogInfoData.DownloadFileStatusData::class.java, DownloadFileStatusAdapter())
        .registerTypeAdapter(LogInfoData.TransferFileChunkData::class.java, TransferFileChunkAdapter())
        .registerTypeAdapter(LogInfoData.TransferFileChunkResultData::class.java, TransferFileChunkResultAdapter())
        .create()
}
