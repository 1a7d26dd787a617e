package com.galdanor.serverapi.eld;

import androidx.annotation.NonNull;

import com.galdanor.common.utils.Preconditions;
import com.galdanor.http.Request;
import com.galdanor.serverapi.RequestParams;
import com.galdanor.serverapi.eld.entities.ifta.Point;
import com.galdanor.serverapi.entities.auth.AuthSession;
import com.galdanor.serverapi.exceptions.NetworkException;

import java.util.List;

/**
 * ELD mileage internal records api.
 */
public final class EldInternalRecords {
    /**
     * A single shared EldApi instance serves this static-only class.
     */
    private final static EldApi api = new EldApi();

    private EldInternalRecords() {
    }

    /**
     * Uploads the list of internal record points to the server
     *
     * @param authSession authentication token, that will be used for authorize this call
     * @param pointList   list of points
     * @throws NetworkException -
     */
    public static void uploadInternalRecords(@NonNull AuthSession authSession, @NonNull List<Point> pointList)
            throws NetworkException {
        Preconditions
                .checkNotNull("Argument 'authSession' cannot be null", authSession);
        Preconditions
                .checkNotNull("Argument 'pointList' cannot be null", pointList);

        RequestParams requestParams = new RequestParams();
        requestParams.path = api.buildUrl("/ifta/mileage/internalRecords");
        requestParams.authSession = authSession;
        requestParams.method = Request.Method.POST;

        // The points are serialized as a JSON array body. No response is parsed, so the only
        // outcome is success or a NetworkException.
        api.sendWithoutResponse(requestParams, pointList);
    }
}
