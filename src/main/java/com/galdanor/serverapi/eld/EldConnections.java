/*
 * Posts a list of vehicle connections with the caller's session, wrapping the list so the JSON
 * body has a single connectionList field.
 */
package com.galdanor.serverapi.eld;

import androidx.annotation.Keep;

import com.galdanor.http.Request;
import com.galdanor.serverapi.RequestParams;
import com.galdanor.serverapi.eld.entities.Connection;
import com.galdanor.serverapi.entities.auth.AuthSession;
import com.galdanor.serverapi.exceptions.NetworkException;

import java.util.List;

public class EldConnections {
    private static final EldApi api = new EldApi();

    public static void connect(AuthSession authSession, List<Connection> connections) throws NetworkException {
        RequestParams params = new RequestParams();
        // The full path is written out literally instead of being built with buildUrl.
        params.path = "api/mobile/eld/vehicle/connect";
        params.method = Request.Method.POST;
        params.authSession = authSession;

        api.sendWithoutResponse(params, new ConnectionRequestList(connections));
    }

    private static class ConnectionRequestList {
        @Keep
        private List<Connection> connectionList;

        private ConnectionRequestList(List<Connection> connectionList) {
            this.connectionList = connectionList;
        }
    }
}
