/*
 * Fetches a company's auto-agent identifiers from the ELD server with an authenticated GET.
 * getSubscriptions sets method, path and session on a new RequestParams and passes it to the one
 * EldApi held in the companion object. It then unwraps the ids from the private AutoAgentList
 * response type.
 */
package com.galdanor.serverapi.eld

import com.galdanor.http.Request
import com.galdanor.serverapi.RequestParams
import com.galdanor.serverapi.entities.auth.AuthSession
import com.galdanor.serverapi.exceptions.NetworkException

class EldSubscriptionRealApi : EldSubscriptionApi {

    private class AutoAgentList {
        private lateinit var autoAgentIds: List<String>
        val getAutoAgentIds: List<String>
            get() = autoAgentIds
    }

    @Throws(NetworkException::class)
    override fun getSubscriptions(authSession: AuthSession, companyId: Long): List<String> {
        val requestParams = RequestParams()
        requestParams.method = Request.Method.GET
        requestParams.path = api.buildUrl("/autoAgents?companyId=$companyId")
        requestParams.authSession = authSession

        val response = api.getObject(requestParams, AutoAgentList::class.java)
        // If the parsed response left autoAgentIds unset, this read throws
        // UninitializedPropertyAccessException, because the field is lateinit.
        return response.getAutoAgentIds
    }

    companion object {
        private val api = EldApi()
    }
}
