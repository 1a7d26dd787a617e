package com.galdanor.serverapi.eld;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdanor.common.utils.Preconditions;
import com.galdanor.http.Request;
import com.galdanor.serverapi.RequestParams;
import com.galdanor.serverapi.eld.entities.EditSuggestion;
import com.galdanor.serverapi.entities.auth.AuthSession;
import com.galdanor.serverapi.exceptions.NetworkException;

import java.util.List;
import java.util.Locale;

/**
 * ELD edit suggestions api.
 */
public final class EldEditSuggestion {
    private static final EldApi api = new EldApi();

    /**
     * Accept edit suggestion call
     *
     * @param authSession     is an authentication token, that will be used for authorize this call
     * @param editSuggestionId is the edit suggestion id
     */
    public static Void acceptEditSuggestion(@NonNull AuthSession authSession, @NonNull Long editSuggestionId) throws NetworkException {
        Preconditions.checkNotNull("Argument 'authSession' cannot be null", authSession);
        Preconditions.checkNotNull("Argument 'editSuggestionId' cannot be null", editSuggestionId);

        RequestParams requestParams = new RequestParams();
        requestParams.method = Request.Method.POST;
        // The id is formatted with Locale.US so the path always holds ASCII digits, whatever the
        // device locale.
        requestParams.path = api.buildUrl(String.format(Locale.US, "/logs/editSuggestions/%d/accept", editSuggestionId));
        requestParams.authSession = authSession;

        // The response body is read as Void, so only success or a NetworkException matters to the
        // caller.
        return api.getObject(requestParams, Void.class);
    }

    /**
     * Cancel edit suggestion call
     *
     * @param authSession      is an authentication token, that will be used for authorize this call
     * @param editSuggestionId is the edit suggestion id
     */
    public static Void cancelEditSuggestion(@NonNull AuthSession authSession, @NonNull Long editSuggestionId) throws NetworkException {
        Preconditions.checkNotNull("Argument 'authSession' cannot be null", authSession);
        Preconditions.checkNotNull("Argument 'editSuggestionId' cannot be null", editSuggestionId);

        RequestParams requestParams = new RequestParams();
        requestParams.method = Request.Method.POST;
        // This is the same request as the accept call apart from the final path segment.
        requestParams.path = api.buildUrl(String.format(Locale.US, "/logs/editSuggestions/%d/cancel", editSuggestionId));
        requestParams.authSession = authSession;

        return api.getObject(requestParams, Void.class);
    }

    /**
     * Get edit suggestions call
     *
     * @param authSession is an authentication token, that will be used for authorize this call
     * @param companyId   is the company id
     * @param logId       is the log id
     * @return the list of EditSuggestions
     */
    public static List<EditSuggestion> getEditSuggestions(@NonNull AuthSession authSession, @NonNull Long companyId, @Nullable Long logId) throws NetworkException {
        Preconditions.checkNotNull("Argument 'authSession' cannot be null", authSession);
        Preconditions.checkNotNull("Argument 'companyId' cannot be null", companyId);

        RequestParams requestParams = new RequestParams();
        requestParams.method = Request.Method.GET;
        // logId is optional. When it is null, the logId query parameter is left out entirely
        // rather than sent empty.
        if (logId == null) {
            requestParams.path = api.buildUrl(String.format(Locale.US, "/logs/editSuggestions?companyId=%d", companyId));
        } else {
            requestParams.path = api.buildUrl(String.format(Locale.US, "/logs/editSuggestions?companyId=%d&logId=%d", companyId, logId));
        }
        requestParams.authSession = authSession;

        // The server wraps the list in an object with a total count. Only the records list is
        // returned, and it may be null if the body has none.
        return api.getObject(requestParams, SuggestionBody.class).getRecords();
    }

    /**
     * Reassign event call
     *
     * @param authSession          is an authentication token, that will be used for authorize this call
     * @param companyId            is the company id
     * @param eventOriginStatus    is the replacement type
     * @param eventTargetStatus    is the replacement code
     * @param eventOriginDriver    is the target driver type
     * @param targetDriverId       is the co-driver profile id
     * @param coDriverId           is the log web id
     * @param eventCreationEventId is the event uuid
     * @param comment              is the comment
     * @return EditSuggestion
     */
    public static EditSuggestion reassignEvent(@NonNull AuthSession authSession,
                                               @NonNull Long companyId,
                                               int eventOriginStatus,
                                               int eventTargetStatus,
                                               @NonNull EditSuggestion.TargetDriverType eventOriginDriver,
                                               @Nullable Long targetDriverId,
                                               @NonNull Long coDriverId,
                                               @NonNull String eventCreationEventId,
                                               @NonNull String comment) throws NetworkException {
        Preconditions.checkNotNull("Argument 'authSession' cannot be null", authSession);
        Preconditions.checkNotNull("Argument 'companyId' cannot be null", companyId);
        Preconditions.checkNotNull("Argument 'targetDriverId' cannot be null", eventOriginDriver);
        Preconditions.checkNotNull("Argument 'eventUuid' cannot be null", eventCreationEventId);
        Preconditions.checkNotNull("Argument 'comment' cannot be null", eventCreationEventId);

        // Unlike the other calls, this one sends a JSON body and returns the created suggestion.
        RequestParams requestParams = new RequestParams();
        requestParams.method = Request.Method.POST;
        requestParams.path = api.buildUrl("/logs/reassign-event");
        requestParams.authSession = authSession;

        // Arguments are passed to ReassignBody by position, so the order here must match its
        // constructor. For example, coDriverId becomes logWebId and eventOriginDriver becomes
        // targetDriverType.
        return api.postObject(requestParams, EditSuggestion.class, new ReassignBody(coDriverId, eventCreationEventId, eventOriginStatus, eventTargetStatus,
                eventOriginDriver, targetDriverId, companyId, comment));
    }

    /**
     * Reject edit suggestion call
     *
     * @param authSession      is an authentication token, that will be used for authorize this call
     * @param editSuggestionId is the edit suggestion id
     */
    public static Void rejectEditSuggestion(@NonNull AuthSession authSession, @NonNull Long editSuggestionId) throws NetworkException {
        Preconditions.checkNotNull("Argument 'authSession' cannot be null", authSession);
        Preconditions.checkNotNull("Argument 'editSuggestionId' cannot be null", editSuggestionId);

        RequestParams requestParams = new RequestParams();
        requestParams.method = Request.Method.POST;
        requestParams.path = api.buildUrl(String.format(Locale.US, "/logs/editSuggestions/%d/reject", editSuggestionId));
        requestParams.authSession = authSession;

        return api.getObject(requestParams, Void.class);
    }

    /**
     * This is the response wrapper for the list call. Its fields are filled by deserialization,
     * and countTotal is never read here.
     */
    private static class SuggestionBody {
        Long countTotal;
        List<EditSuggestion> records;

        List<EditSuggestion> getRecords() {
            return records;
        }

    }

    /**
     * This is the request body for the reassign call. Its field names are the JSON keys the server
     * receives, so renaming a field changes the wire format.
     */
    private static class ReassignBody {
        private final Long logWebId;
        private final String uuid;
        private final int replacementType;
        private final int replacementCode;
        private final EditSuggestion.TargetDriverType targetDriverType;
        private final Long coDriverProfileId;
        private final Long companyId;
        private final String comment;

        private ReassignBody(Long logWebId, String uuid, int replacementType,
                             int replacementCode,
                             EditSuggestion.TargetDriverType targetDriverType,
                             Long coDriverProfileId, Long companyId, String comment) {
            this.logWebId = logWebId;
            this.uuid = uuid;
            this.replacementType = replacementType;
            this.replacementCode = replacementCode;
            this.targetDriverType = targetDriverType;
            this.coDriverProfileId = coDriverProfileId;
            this.companyId = companyId;
            this.comment = comment;
        }
    }
}
