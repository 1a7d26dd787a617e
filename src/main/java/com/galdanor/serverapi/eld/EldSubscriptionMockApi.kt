/*
 * Implements EldSubscriptionApi by ignoring both arguments and always returning an empty list.
 */
package com.galdanor.serverapi.eld

import com.galdanor.serverapi.entities.auth.AuthSession

class EldSubscriptionMockApi :
    EldSubscriptionApi {
    override fun getSubscriptions(authSession: AuthSession, companyId: Long): List<String> {
        return emptyList()
    }
}
