/*
 * Fetches timezone data through a TimezonesApi taken from an ApiProvider on each call; it needs no
 * session and takes no parameters.
 */
package com.galdanor.serverapi.eld;

import com.galdanor.serverapi.ApiProvider;
import com.galdanor.serverapi.eld.entities.TimezonesData;
import com.galdanor.serverapi.exceptions.NetworkException;

public final class EldTimezones {

    private static final ApiProvider<TimezonesApi> PROVIDER = new ApiProvider<>(TimezonesApi.class);

    private EldTimezones() {
        // nothing
    }

    public static TimezonesData getTimezones() throws NetworkException {
        final TimezonesApi api = PROVIDER.get();
        return api.getTimezones();
    }
}
