/*
 * Fetches vehicle prefill data for a VIN with one GET request, using a static EldApi shared by
 * every call.
 */
package com.galdanor.serverapi.eld;

import com.galdanor.http.Request;
import com.galdanor.serverapi.RequestParams;
import com.galdanor.serverapi.eld.entities.VehiclePrefillData;
import com.galdanor.serverapi.entities.auth.AuthSession;
import com.galdanor.serverapi.exceptions.NetworkException;

public final class EldVehiclePrefillData {

    private static final EldApi api = new EldApi();

    public static VehiclePrefillData fetchByVin(AuthSession authSession, String vin) throws NetworkException {
        RequestParams params = new RequestParams();
        // The VIN is placed into the query string as given; for example vin "ABC" gives
        // "/vehicle/tractor?vin=ABC" before buildUrl runs.
        params.path = api.buildUrl(String.format("/vehicle/tractor?vin=%s", vin));
        params.authSession = authSession;
        params.method = Request.Method.GET;

        // getObject reads the response into a VehiclePrefillData.
        return api.getObject(params, VehiclePrefillData.class);
    }
}
