/*
 * Wraps the ELD server's /documents endpoints through one shared EldApi. It uploads a file as a
 * multipart form, deletes or renames a document by id, and builds a document's URL. Every call
 * that sends a request carries the AuthSession. getDocumentUrl only joins strings and makes no
 * request.
 */
package com.galdanor.serverapi.eld

import com.galdanor.http.MultipartBodyBuilder
import com.galdanor.http.Request
import com.galdanor.http.RequestBodies
import com.galdanor.serverapi.ApiConfig
import com.galdanor.serverapi.RequestParams
import com.galdanor.serverapi.eld.entities.Document
import com.galdanor.serverapi.entities.auth.AuthSession
import com.galdanor.serverapi.exceptions.NetworkException
import com.google.gson.JsonObject
import util.IoUtils
import java.io.File

object EldDocuments {
    private val api = EldApi()

    @Throws(NetworkException::class)
    fun uploadDocument(
        authSession: AuthSession,
        docFile: File,
        filename: String,
        driverId: Long,
        logId: Long,
        companyId: Long
    ): Document {
        val params = RequestParams()
        params.authSession = authSession
        params.path = api.buildUrl("/documents")
        params.method = Request.Method.POST
        val mpb = MultipartBodyBuilder()
        // The file part is always labelled image/jpeg, and it is sent under the name held in
        // DOCUMENT_DATA_PART_NAME with the given filename.
        mpb.addFile(DOCUMENT_DATA_PART_NAME, filename, RequestBodies.create("image/jpeg", docFile))
        // IDs are sent as plain decimal text fields; for example, companyId 42 becomes "42".
        mpb.addFormField("companyId", java.lang.Long.toString(companyId))
        mpb.addFormField("logId", java.lang.Long.toString(logId))
        mpb.addFormField("driverId", java.lang.Long.toString(driverId))
        params.requestBody = mpb.build()
        // The server's reply is parsed into the created Document.
        return api.getObject(params, Document::class.java)
    }

    @Throws(NetworkException::class)
    fun deleteDocument(authSession: AuthSession, documentId: Long) {
        val params = RequestParams()
        params.authSession = authSession
        params.path = api.buildUrl("/documents/$documentId")
        params.method = Request.Method.DELETE
        // Nothing is read from the reply, so its body is closed straight away.
        IoUtils.closeQuietly(api.executeChecked(params).body)
    }

    fun getDocumentUrl(documentId: Long): String {
        // Joins host, base URL and id by hand instead of using buildUrl; for example, id 15 gives
        // host + "/" + baseUrl + "/documents/15".
        return ApiConfig.getHost() + "/" + api.baseUrl + "/documents/" + documentId
    }

    @Throws(NetworkException::class)
    fun renameDocument(authSession: AuthSession, documentId: Long, newName: String) {
        val params = RequestParams()
        params.authSession = authSession
        params.path = api.buildUrl("/documents/$documentId")
        params.method = Request.Method.PUT
        val body = JsonObject()
        body.addProperty("fileName", newName)
        // Sends a JSON body with a fileName property using PUT, and ignores the reply.
        api.sendWithoutResponse(params, body)
    }

    private const val DOCUMENT_DATA_PART_NAME = "document"
}
