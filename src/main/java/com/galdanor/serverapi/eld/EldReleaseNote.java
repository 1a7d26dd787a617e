package com.galdanor.serverapi.eld;

import androidx.annotation.NonNull;

import com.galdanor.common.utils.Preconditions;
import com.galdanor.http.Request;
import com.galdanor.serverapi.RequestParams;
import com.galdanor.serverapi.eld.entities.ReleaseNote;
import com.galdanor.serverapi.entities.auth.AuthSession;
import com.galdanor.serverapi.exceptions.NetworkException;

import java.util.List;

/**
 * Release note api.
 */
public final class EldReleaseNote {
    /**
     * A single shared EldApi instance serves every call in this class.
     */
    private static final EldApi api = new EldApi();


    /**
     * Get list of new releases call
     *
     * @param authSession is an authentication token, that will be used for authorize this call
     * @return the list of new releases
     */
    public static List<ReleaseNote> getReleaseNotes(@NonNull AuthSession authSession) throws NetworkException {
        Preconditions.checkNotNull("Argument 'authSession' cannot be null", authSession);

        RequestParams requestParams = new RequestParams();
        requestParams.path = api.buildUrl("/release-notes");
        requestParams.authSession = authSession;
        requestParams.method = Request.Method.GET;

        // The server returns a wrapper object, and only its list of notes is passed back.
        return api.getObject(requestParams, ReleaseNote.ReleaseNotesList.class).getReleaseNotes();
    }
}
