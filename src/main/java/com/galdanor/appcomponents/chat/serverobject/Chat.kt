/*
 * Gson-mapped chat record in which four participant objects are read from JSON keys that differ
 * from their Kotlin property names, and @Keep stops shrinking from renaming the fields Gson reads
 * by reflection.
 */
package com.galdanor.appcomponents.chat.serverobject

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Nullable participants and lastMessage stay null when their JSON key is absent or null.
 */
@Keep
public data class Chat(
    val id: Long,
    val unreadCount: Long,
    val readCount: Long,
    val incomingCount: Long,

    @SerializedName("company")
    val technician: Technician?,

    @SerializedName("customer")
    val user: User?,

    @SerializedName("eldFleetManager")
    val fleetManager: EldFleetManager?,

    @SerializedName("eldDriver")
    val driver: EldDriver?,
    val lastMessage: Message?
) {
    @Keep
    public data class Technician(
        val id: Long,
        val name: String?,
        val phone: String?,
        val email: String?,
        val hasLogo: Boolean
    )

    @Keep
    public data class User(
        val id: Long,
        val name: String?,
        val phone: String?,
        val email: String?
    )

    /**
     * email and name are typed non-null, but Gson does not enforce that, so a missing key can
     * still leave them null.
     */
    @Keep
    public data class EldFleetManager(
        val id: Long,
        val email: String,
        val name: String,
        val version: String?
    )

    @Keep
    public data class EldDriver(
        val id: Long,
        val profileId: Long,
        val firstName: String?,
        val lastName: String?,
        val name: String?,
        val email: String?
    )
}
