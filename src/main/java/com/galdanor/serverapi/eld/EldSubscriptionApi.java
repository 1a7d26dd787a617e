/*
 * Declares one call that fetches a company's subscriptions as strings. The annotations name the
 * real and mock classes that implement it.
 */
package com.galdanor.serverapi.eld;

import com.galdanor.serverapi.annotations.MockApi;
import com.galdanor.serverapi.annotations.RealApi;
import com.galdanor.serverapi.entities.auth.AuthSession;
import com.galdanor.serverapi.exceptions.NetworkException;

import java.util.List;

@RealApi(EldSubscriptionRealApi.class)
@MockApi(EldSubscriptionMockApi.class)
public interface EldSubscriptionApi {
    List<String> getSubscriptions(AuthSession authSession, long companyId) throws NetworkException;
}
