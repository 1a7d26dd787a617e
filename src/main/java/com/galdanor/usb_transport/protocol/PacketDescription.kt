package com.galdanor.usb_transport.protocol

import com.google.gson.annotations.SerializedName

/**
 * Packet description
 */
data class PacketDescription(
    @SerializedName("requestName")
    val commandType: CommandType,
    @SerializedName("requestData")
    val requestData: LogInfoData
)
