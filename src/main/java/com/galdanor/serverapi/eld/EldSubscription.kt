/*
 * Returns a company's subscriptions as strings by getting an EldSubscriptionApi from PROVIDER on
 * each call and forwarding the session and company id.
 */
package com.galdanor.serverapi.eld

import com.galdanor.serverapi.ApiProvider
import com.galdanor.serverapi.entities.auth.AuthSession
import com.galdanor.serverapi.exceptions.NetworkException

object EldSubscription {
    private val PROVIDER = ApiProvider<EldSubscriptionApi>(
        EldSubscriptionApi::class.java
    )

    @Throws(NetworkException::class)
    fun getSubscriptions(authSession: AuthSession, companyId: Long): List<String> {
        return PROVIDER.get().getSubscriptions(authSession, companyId)
    }
}
