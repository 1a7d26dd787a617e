/*
 * Builds user-account requests to the server: each method checks its arguments with Preconditions,
 * then fills a fresh RequestParams with a buildUrl path, an HTTP verb and, where needed, an
 * AuthSession, and hands it to the CommonApi a subclass returns from getApi(). Credentials are
 * copied key by key from getAuthParams() into a JsonObject for the sign-up, confirmation-message
 * and token requests. Calls that expect no payload either use sendWithoutResponse or execute the
 * request and close the body, while the rest parse the reply into a fixed or caller-given class.
 * login differs from the others: it initializes the shared HttpClient, posts to a relative token
 * path, then probes the API root with the new session.
 */
package com.galdanor.serverapi.common;

import com.galdanor.common.utils.Preconditions;
import com.galdanor.http.HttpClient;
import com.galdanor.http.Request;
import com.galdanor.serverapi.RequestParams;
import com.galdanor.serverapi.entities.auth.AuthSession;
import com.galdanor.serverapi.entities.auth.Credentials;
import com.galdanor.serverapi.exceptions.NetworkException;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

import util.IoUtils;

/**
 * Users API
 */
public abstract class BaseUsersApi implements ApiHolder {

    /**
     * Create a user with the given credentials and accepted legal document versions
     */
    public void verifyCredentials(Credentials credentials,
                                  int termsAndConditionsAcceptedVersion,
                                  int privacyPolicyAcceptedVersion) throws NetworkException {
        // Only the credentials need a null check, because the two version arguments are primitive
        // ints.
        Preconditions.checkNotNull("Argument 'credentials' must not be null", credentials);

        RequestParams requestParams = new RequestParams();
        // The versions travel in the query string rather than the body, and Locale.US keeps the %d
        // digits ASCII; for example, 3 and 5 give
        // <buildUrl("/user")>/?termsAndConditionsAcceptedVersion=3&privacyPolicyAcceptedVersion=5.
        requestParams.path = String.format(Locale.US, getApi().buildUrl("/user") +
                "/?termsAndConditionsAcceptedVersion=%d&privacyPolicyAcceptedVersion=%d", termsAndConditionsAcceptedVersion, privacyPolicyAcceptedVersion);
        requestParams.method = Request.Method.POST;

        JsonObject credentialsParams = new JsonObject();
        // Each auth parameter becomes a top-level string property, so the body carries exactly the
        // keys that Credentials reports.
        for (Map.Entry<String, String> entry : credentials.getAuthParams().entrySet()) {
            credentialsParams.addProperty(entry.getKey(), entry.getValue());
        }

        getApi().sendWithoutResponse(requestParams, credentialsParams);
    }

    /**
     * Send request for password reset confirmation email
     */
    public void resetPassword(String username) throws NetworkException {
        // An empty username stops the call here; otherwise it is sent below under the email key.
        Preconditions.checkNotEmpty("Argument 'email' cannot be empty", username);

        RequestParams requestParams = new RequestParams();
        requestParams.path = getApi().buildUrl("/user/passwordReset");
        requestParams.method = Request.Method.POST;

        JsonObject params = new JsonObject();
        params.addProperty("email", username);

        getApi().sendWithoutResponse(requestParams, params);
    }

    /**
     * Register device for push notifications
     */
    public void changePassword(AuthSession session, String pushToken) throws NetworkException {
        Preconditions.checkNotNull("Argument 'authSession' cannot be null", session);
        Preconditions.checkNotEmpty("Argument 'token' cannot be empty", pushToken);

        // Posts a push token to /notificationDevice; the session authenticates the call and the
        // body pairs the token with a fixed deviceType of android.
        RequestParams requestParams = new RequestParams();
        requestParams.path = getApi().buildUrl("/notificationDevice");
        requestParams.method = Request.Method.POST;
        requestParams.authSession = session;

        JsonObject params = new JsonObject();
        params.addProperty("token", pushToken);
        params.addProperty("deviceType", "android");

        getApi().sendWithoutResponse(requestParams, params);
    }

    /**
     * Check if specified email/username is already registered
     */
    public Boolean checkEmailAvailable(String username) throws NetworkException {
        // Only null is rejected, so an empty string still reaches the server.
        Preconditions.checkNotNull("Argument 'email' must not be null", username);

        RequestParams requestParams = new RequestParams();
        requestParams.path = getApi().buildUrl("/user/validateAlreadyExists");
        requestParams.method = Request.Method.POST;

        JsonObject params = new JsonObject();
        params.addProperty("username", username);

        // The reply is parsed into ValidationUserResult, and its primitive flag is returned boxed
        // as a Boolean.
        ValidationUserResult result = getApi().postObject(requestParams, ValidationUserResult.class, params);
        return result.validationResult;
    }

    /**
     * Delete the current user on the server
     */
    public void logout(AuthSession session) throws NetworkException {
        Preconditions.checkNotNull("Argument 'authSession' cannot be null", session);

        RequestParams requestParams = new RequestParams();
        requestParams.path = getApi().buildUrl("/user/me");
        requestParams.authSession = session;
        requestParams.method = Request.Method.DELETE;

        // Issues a DELETE on /user/me and closes the response body without reading it, since
        // nothing is parsed from it.
        IoUtils.closeQuietly(getApi().executeChecked(requestParams).getBody());
    }

    /**
     * Request a confirmation message for the given credentials
     */
    public void revokeCredentials(Credentials credentials) throws NetworkException {
        Preconditions.checkNotNull("Argument 'credentials' must not be null", credentials);

        RequestParams requestParams = new RequestParams();
        requestParams.path = getApi().buildUrl("/user/confirmationMessage");
        requestParams.method = Request.Method.POST;

        // Unlike verifyCredentials, this body holds only the credential auth params and no
        // document versions.
        JsonObject params = new JsonObject();

        for (Map.Entry<String, String> entry : credentials.getAuthParams().entrySet()) {
            params.addProperty(entry.getKey(), entry.getValue());
        }

        getApi().sendWithoutResponse(requestParams, params);
    }

    /**
     * Get logged in the user's instance.
     */
    public <T> T getCurrentUser(AuthSession authSession, Class<T> clazz) throws NetworkException {
        Preconditions.checkNotNull("Argument 'authSession' cannot be null", authSession);

        // No verb is set here, so the request uses the RequestParams default, and the /user/me
        // reply is parsed into the caller's class.
        RequestParams requestParams = new RequestParams();
        requestParams.path = getApi().buildUrl("/user/me");
        requestParams.authSession = authSession;

        return getApi().getObject(requestParams, clazz);
    }

    /**
     * Method for login user on the server
     */
    protected AuthSession login(Credentials credentials,
                                String releaseChannel,
                                boolean forceLogin) throws NetworkException {
        Preconditions.checkNotNull("Argument 'credentials' cannot be null", credentials);
        // Runs init on the shared HttpClient singleton before this method sends any request.
        HttpClient.getInstance().init();

        RequestParams requestParams = new RequestParams();
        // This path is relative and skips buildUrl, unlike the other paths here; a non-null
        // releaseChannel becomes the role query, so "beta" gives token?role=beta.
        if (releaseChannel != null) {
            requestParams.path = String.format("token?role=%s", releaseChannel);
        } else {
            requestParams.path = "token";
        }
        requestParams.method = Request.Method.POST;

        JsonObject params = new JsonObject();
        for (Map.Entry<String, String> entry : credentials.getAuthParams().entrySet()) {
            params.addProperty(entry.getKey(), entry.getValue());
        }
        // forceLogin is sent as the string "true" or "false", not as a JSON boolean.
        params.addProperty("forceLogin", Boolean.toString(forceLogin));

        final AuthSession authSession = getApi().postObject(requestParams, AuthSession.class, params);

        // request the API root with the new session; failures are ignored
        try {
            // Probes the API root with the session just obtained; any exception from the probe is
            // swallowed, so login still returns the session.
            RequestParams connectionCheck = new RequestParams();
            connectionCheck.path = getApi().buildUrl("/");
            connectionCheck.authSession = authSession;

            IoUtils.closeQuietly(getApi().executeChecked(connectionCheck).getBody());
        } catch (Exception ignored) {
            // no op
        }

        return authSession;
    }

    /**
     * Method to accept 'Terms and conditions' and 'Privacy policy' legal documents
     */
    public <T> T acceptLegalDocuments(AuthSession session,
                                      Integer termsVersion,
                                      Integer privacyVersion,
                                      Class<T> clazz) throws NetworkException {
        // All three arguments are boxed, so each is null-checked before addProperty unboxes it
        // into the body.
        Preconditions.checkNotNull("Argument 'authSession' cannot be null", session);
        Preconditions.checkNotNull("Argument 'termsAndConditionsAcceptedVersion' cannot be null", termsVersion);
        Preconditions.checkNotNull("Argument 'privacyPolicyAcceptedVersion' cannot be null", privacyVersion);

        RequestParams requestParams = new RequestParams();
        requestParams.path = getApi().buildUrl("/user/me/legalDocuments");
        requestParams.authSession = session;
        requestParams.method = Request.Method.PUT;

        // Here the versions go in a JSON body sent with PUT, whereas verifyCredentials puts them
        // in the query string.
        final JsonObject params = new JsonObject();
        params.addProperty("termsAndConditionsAcceptedVersion", termsVersion);
        params.addProperty("privacyPolicyAcceptedVersion", privacyVersion);

        return getApi().postObject(requestParams, clazz, params);
    }

    /**
     * Parsing target for the validateAlreadyExists reply; checkEmailAvailable returns its
     * validationResult field.
     */
    protected static class ValidationUserResult {
        protected boolean validationResult;
    }
}
