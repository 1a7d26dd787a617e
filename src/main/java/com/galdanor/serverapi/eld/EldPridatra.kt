/*
 * Calls three Pridatra endpoints through a shared EldApi: authorization info for a company's
 * vehicle, the list of programs, and creating a bypass request. Each function builds RequestParams
 * with a method and a path from buildUrl, then lets EldApi send the request and parse the reply
 * into the named entity type. getPrograms sets no AuthSession, while the other two attach one.
 */
package com.galdanor.serverapi.eld

import com.galdanor.http.Request
import com.galdanor.serverapi.RequestParams
import com.galdanor.serverapi.eld.entities.pridatra.PridatraAuthInfo
import com.galdanor.serverapi.eld.entities.pridatra.PridatraBypassRequest
import com.galdanor.serverapi.eld.entities.pridatra.PridatraProgram
import com.galdanor.serverapi.entities.auth.AuthSession
import com.galdanor.serverapi.exceptions.NetworkException
import java.util.Locale

object EldPridatra {
    private val api = EldApi()

    @Throws(NetworkException::class)
    fun getAuthInfo(
        authSession: AuthSession,
        companyId: Long,
        eldVehicleId: Long
    ): PridatraAuthInfo {
        val params = RequestParams()
        params.authSession = authSession
        params.method = Request.Method.GET
        // "%d" with Locale.US formats the IDs, so the digits are always
        // ASCII.
        params.path = api.buildUrl(
            String.format(
                Locale.US,
                "/%s?companyId=%d&eldVehicleId=%d",
                "pridatra/authorizationInfo",
                companyId,
                eldVehicleId
            )
        )
        // For example, companyId 12 and eldVehicleId 345 give
        // /pridatra/authorizationInfo?companyId=12&eldVehicleId=345, which is then passed through
        // buildUrl.
        return api.getObject(params, PridatraAuthInfo::class.java)
    }

    @Throws(NetworkException::class)
    fun getPrograms(): List<PridatraProgram> {
        val params = RequestParams()
        params.method = Request.Method.GET
        params.path = api.buildUrl("/pridatra/programs")
        // The reply is parsed as a list of PridatraProgram.
        return api.getList(params, PridatraProgram::class.java)
    }

    @Throws(NetworkException::class)
    fun createBypassRequest(
        authSession: AuthSession, bypassRequest: PridatraBypassRequest
    ): PridatraBypassRequest {
        val params = RequestParams()
        params.authSession = authSession
        params.method = Request.Method.POST
        params.path = api.buildUrl("/pridatra/bypassRequest")
        // postObject sends bypassRequest as the body and returns the reply parsed as a new
        // PridatraBypassRequest, not the object that was passed in.
        return api.postObject(params, PridatraBypassRequest::class.java, bypassRequest)
    }
}
