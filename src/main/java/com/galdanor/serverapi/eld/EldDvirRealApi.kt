/*
 * Calls the server's DVIR endpoints through one shared EldApi, building a fresh RequestParams per
 * call with a method, a path from buildUrl, and an auth session where one is given. Inspections
 * are created by POST, updated by PUT at their uuid, and synced by posting the versions the client
 * knows. A photo upload takes two requests in order: a preupload call returns a link for the uuid,
 * then the file is PUT straight to that link.
 */
package com.galdanor.serverapi.eld

import com.google.gson.JsonObject
import com.galdanor.http.Request
import com.galdanor.http.RequestBodies
import com.galdanor.serverapi.RequestParams
import com.galdanor.serverapi.eld.entities.UploadPhotoLink
import com.galdanor.serverapi.eld.entities.dvir.DvirDefectType
import com.galdanor.serverapi.eld.entities.dvir.DvirInspection
import com.galdanor.serverapi.entities.auth.AuthSession
import java.io.File
import java.io.InputStream
import java.net.URLEncoder
import java.util.Locale

class EldDvirRealApi : EldDvirApi {
    companion object {
        /**
         * Every instance of this class shares this one EldApi.
         */
        private val api = EldApi()
    }

    override fun getDefectTypes(): List<DvirDefectType> {
        val params = RequestParams()
        params.method = Request.Method.GET
        params.path = api.buildUrl("/dvir/defects")
         // No auth session is set, so this request is sent without one.
         return api.getList(params, DvirDefectType::class.java)
    }

    override fun uploadPhoto(authSession: AuthSession, file: File, uuid: String) {
        val uploadPhotoLink = requestPhotoUploadLink(authSession, uuid)

        val params = RequestParams()
        // The link is used as the full url instead of a path from buildUrl, and no auth session is
        // set.
        params.url = uploadPhotoLink.sasLink
        // Azure Blob Storage requires x-ms-blob-type on a blob put; BlockBlob stores the file as a
        // block blob.
        params.headers["x-ms-blob-type"] = "BlockBlob"
        params.method = Request.Method.PUT
        // The content type is image/png whatever the file holds.
        params.requestBody = RequestBodies.create("image/png", file)
        api.getObject(params, Void::class.java)
    }

    override fun downloadFile(webLink: String): InputStream {
        val params = RequestParams()
        params.url = webLink
        // The body stream is returned unread; the caller reads it and should close it.
        return api.executeChecked(params).body.stream
    }

    override fun createInspection(authSession: AuthSession, inspection: DvirInspection): DvirInspection {
        val params = RequestParams()
        params.authSession = authSession
        params.method = Request.Method.POST
        params.path = api.buildUrl("/dvir/inspections")
        return api.postObject(params, DvirInspection::class.java, inspection)
    }

    override fun getInspections(authSession: AuthSession, companyId: Long, cmvNumber: String, inspectionsVersions: List<EldDvir.InspectionVersion>): List<EldDvir.InspectionWithId> {
        val params = RequestParams()
        params.authSession = authSession
        params.method = Request.Method.POST
        // cmvNumber is URL-encoded as UTF-8 so it cannot break the query, e.g. "AB 1&2" becomes
        // "AB+1%262".
        params.path = api.buildUrl(String.format(Locale.US, "/dvir/sync-inspections?companyId=%d&cmvNumber=%s", companyId, URLEncoder.encode(cmvNumber, "utf-8")))
        val inspectionWithIds = api.postObject(params, EldDvir.InspectionsWithIdList::class.java, EldDvir.InspectionVersionList(inspectionsVersions))
        // Throws NullPointerException if the response has no items.
        return inspectionWithIds.items!!
    }

    override fun updateInspection(authSession: AuthSession, inspection: DvirInspection): DvirInspection {
        val params = RequestParams()
        params.authSession = authSession
        params.method = Request.Method.PUT
        // postObject sends the inspection with the PUT method set above, to a path ending in the
        // inspection's own uuid.
        params.path = api.buildUrl(String.format(Locale.US, "/dvir/inspections/%s", inspection.uuid))
        return api.postObject(params, DvirInspection::class.java, inspection)
    }

    private fun requestPhotoUploadLink(authSession: AuthSession, uuid: String): UploadPhotoLink {
        val params = RequestParams()
        params.path = api.buildUrl("/dvir/preupload")
        params.authSession = authSession
        params.method = Request.Method.POST
        val body = JsonObject()
        // The body is {"Uuid": uuid}, with a capital U.
        body.addProperty("Uuid", uuid)
        return api.postObject(params, UploadPhotoLink::class.java, body)
    }
}
