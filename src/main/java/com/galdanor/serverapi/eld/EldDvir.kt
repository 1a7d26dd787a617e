/*
 * Exposes DVIR operations as object functions that each forward to the EldDvirApi returned by
 * PROVIDER.get(). The operations cover defect types, syncing inspections against local versions,
 * creating and updating inspections, downloading files and uploading photos. The file also defines
 * the sync data types. InspectionVersion pairs an inspection uuid with its change version, and
 * InspectionVersionList wraps a list of them. InspectionWithId and InspectionsWithIdList hold
 * mutable, nullable fields for the inspections that come back. PROVIDER.get() is called again on
 * every call rather than kept in a local variable.
 */
package com.galdanor.serverapi.eld

import com.galdanor.serverapi.ApiProvider
import com.galdanor.serverapi.eld.entities.dvir.DvirDefectType
import com.galdanor.serverapi.eld.entities.dvir.DvirInspection
import com.galdanor.serverapi.entities.auth.AuthSession
import com.galdanor.serverapi.exceptions.NetworkException
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.UnsupportedEncodingException

object EldDvir {
    @Throws(NetworkException::class)
    fun getDefectTypes(): List<DvirDefectType> {
        return PROVIDER.get().defectTypes
    }

    @Throws(NetworkException::class, UnsupportedEncodingException::class)
    fun syncInspections(
        authSession: AuthSession,
        companyId: Long,
        cmvNumber: String,
        inspectionsVersions: List<InspectionVersion>
    ): List<InspectionWithId> {
        // Forwards to getInspections, passing the company, cmvNumber and local version pairs
        // unchanged, and returns that call's list.
        return PROVIDER.get()
            .getInspections(authSession, companyId, cmvNumber, inspectionsVersions)
    }

    @Throws(NetworkException::class)
    fun uploadInspection(
        authSession: AuthSession,
        inspection: DvirInspection
    ): DvirInspection {
        return PROVIDER.get().createInspection(authSession, inspection)
    }

    @Throws(NetworkException::class)
    fun updateInspection(
        authSession: AuthSession,
        inspection: DvirInspection
    ): DvirInspection {
        return PROVIDER.get().updateInspection(authSession, inspection)
    }

    @Throws(NetworkException::class, FileNotFoundException::class)
    fun downloadFile(webLink: String): InputStream {
        return PROVIDER.get().downloadFile(webLink)
    }

    @Throws(NetworkException::class)
    fun uploadInspectionFile(authSession: AuthSession, file: File, uuid: String) {
        // Nothing is returned, so success shows only as the absence of an exception.
        PROVIDER.get().uploadPhoto(authSession, file, uuid)
    }

    /**
     * Declared after the functions, but it is initialised when the object is first loaded, so it
     * is set before any function can call get().
     */
    private val PROVIDER = ApiProvider<EldDvirApi>(
        EldDvirApi::class.java
    )

    /**
     * Equality and hashing use both fields, so two entries with the same uuid but different
     * versions are distinct.
     */
    class InspectionVersion(private val uuid: String, private val changeVersion: Long) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InspectionVersion) return false

            if (uuid != other.uuid) return false
            if (changeVersion != other.changeVersion) return false

            return true
        }

        override fun hashCode(): Int {
            var result = uuid.hashCode()
            result = 31 * result + changeVersion.hashCode()
            return result
        }

        override fun toString(): String {
            return "InspectionVersion(uuid=$uuid, changeVersion=$changeVersion)"
        }
    }

    /**
     * Equality delegates to List equality, so the same items in a different order are not equal.
     */
    class InspectionVersionList(private val items: List<InspectionVersion>) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InspectionVersionList) return false

            if (items != other.items) return false

            return true
        }

        override fun hashCode(): Int {
            return items.hashCode()
        }

        override fun toString(): String {
            return "InspectionVersionList(items=$items)"
        }
    }

    class InspectionsWithIdList {
        /**
         * Null until it is assigned after construction.
         */
        var items: List<InspectionWithId>? = null

        override fun toString(): String {
            return "InspectionsWithIdList(items=$items)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InspectionsWithIdList) return false

            if (items != other.items) return false

            return true
        }

        override fun hashCode(): Int {
            // The !! means that hashing while items is still null throws NullPointerException,
            // even though equals and toString accept null.
            return items!!.hashCode()
        }
    }

    class InspectionWithId {
        var uuid: String? = null
        var inspection: DvirInspection? = null

        override fun toString(): String {
            return "InspectionWithId(uuid=$uuid, inspection=$inspection)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InspectionWithId) return false

            if (uuid != other.uuid) return false
            if (inspection != other.inspection) return false

            return true
        }

        override fun hashCode(): Int {
            // The uuid must be set before hashing, because !! throws on null; a null inspection
            // hashes as 0 instead.
            var result = uuid!!.hashCode()
            result = 31 * result + (inspection?.hashCode() ?: 0)
            return result
        }
    }
}
