/*
 * Non-instantiable holder of a private static ApiProvider built for UsersApi.
 */
package com.galdanor.serverapi;

public final class Users {
    private static final ApiProvider<UsersApi> PROVIDER = new ApiProvider<>(UsersApi.class);
    private Users() {
        // empty
    }
}
