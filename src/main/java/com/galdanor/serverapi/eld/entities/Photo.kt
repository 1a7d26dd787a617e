/*
 * Serializable photo record: uuid, a photo_date_time Long and a photo_link string, all required.
 */
package com.galdanor.serverapi.eld.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Photo(val uuid: String,
                 @SerialName("photo_date_time") val dateTime: Long,
                 @SerialName("photo_link") val link: String
)
