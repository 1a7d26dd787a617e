/*
 * Supplies BaseUsersApi with this instance's own GaldaNorApi client, returning the same client
 * from every getApi() call.
 */
package com.galdanor.serverapi;

import com.galdanor.serverapi.common.BaseUsersApi;

class UsersRealApi extends BaseUsersApi implements UsersApi {
    private final GaldaNorApi api = new GaldaNorApi();

    @Override
    public CommonApi getApi() {
        return api;
    }
}
