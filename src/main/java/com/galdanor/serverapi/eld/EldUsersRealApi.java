/*
 * Sends the EldUsersApi calls to the server. Each method fills a RequestParams with a path from
 * buildUrl, an HTTP method and, for session-bound calls, the caller's AuthSession, then hands it
 * to the EldApi in the api field. For getObject and postObject calls, EldApi reads the reply into
 * the given entity class. Login, current-driver lookup, logout and lookup by ids go through
 * inherited BaseUsersApi methods, and interface methods not declared here are inherited from it
 * too. Required arguments are checked with Preconditions before any request is built.
 */
package com.galdanor.serverapi.eld;

import com.galdanor.common.utils.Preconditions;
import com.galdanor.http.Request;
import com.galdanor.http.RequestBodies;
import com.galdanor.http.MultipartBodyBuilder;
import com.galdanor.serverapi.ApiConfig;
import com.galdanor.serverapi.CommonApi;
import com.galdanor.serverapi.RequestParams;
import com.galdanor.serverapi.common.BaseUsersApi;
import com.galdanor.serverapi.eld.entities.ChangeLogStartTimeRequest;
import com.galdanor.serverapi.eld.entities.Driver;
import com.galdanor.serverapi.eld.entities.DriverPhoto;
import com.galdanor.serverapi.eld.entities.HosUpdateResult;
import com.galdanor.serverapi.eld.entities.OperatingZoneData;
import com.galdanor.serverapi.eld.entities.SpecialStatusConditionChange;
import com.galdanor.serverapi.eld.entities.emulation.EmulationData;
import com.galdanor.serverapi.entities.EmailValidationInfo;
import com.galdanor.serverapi.entities.SupportEmails;
import com.galdanor.serverapi.entities.auth.AuthSession;
import com.galdanor.serverapi.entities.auth.Credentials;
import com.galdanor.serverapi.exceptions.NetworkException;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Every request is resolved against EldApi, which getApi exposes to the shared user calls in
 * BaseUsersApi.
 */
public final class EldUsersRealApi extends BaseUsersApi implements EldUsersApi {

  /**
   * Created once per instance; getApi returns this same object, so inherited calls and the
   * requests here share one EldApi.
   */
  private final EldApi api = new EldApi();

  @Override
  public String getEldFleetPhotoUrl(long fleetId, Long photoId) {
    // A null photoId yields null instead of a URL; Locale.US keeps the %d digits ASCII. Example:
    // fleetId 12 and photoId 34 give host/baseUrl/eldFleetManager/12/photo/34.
    if (photoId != null) {
      return String.format(Locale.US, "%s/%s/eldFleetManager/%d/photo/%d",
          ApiConfig.getHost(), getApi().getBaseUrl(), fleetId, photoId);
    }
    return null;
  }

  @Override
  public AuthSession loginEldDriver(Credentials credentials, boolean trustComputer) throws NetworkException {
    // Reuses the inherited login flow, passing the literal "eldDriver" alongside the credentials
    // and trust flag.
    return login(credentials, "eldDriver", trustComputer);
  }

  @Override
  public SupportEmails getSupportEmails(AuthSession authSession) throws NetworkException {
    // Fails fast on a null session before any request is built; the reply is read as
    // SupportEmails.
    Preconditions.checkNotNull("Argument 'authSession' cannot be null", authSession);
    RequestParams params = new RequestParams();
    params.path = getApi().buildUrl("/user/support-emails");
    params.method = Request.Method.GET;
    params.authSession = authSession;
    return getApi().getObject(params, SupportEmails.class);
  }

  @Override
  public HosUpdateResult updateHosSettings(AuthSession authSession,
                                           OperatingZoneData ozData) throws NetworkException {
    Preconditions.checkNotNull("Argument 'authSession' cannot be null", authSession);
    // ozData becomes the request body, sent with PUT set on params.
    Preconditions.checkNotNull("Argument 'ozData' cannot be null", ozData);

    RequestParams params = new RequestParams();
    params.path = getApi().buildUrl("/user/me/hos");
    params.authSession = authSession;
    params.method = Request.Method.PUT;

    return getApi().postObject(params, HosUpdateResult.class, ozData);
  }

  @Override
  public EmulationData getDemoUser(Long companyId, Long driverId) throws NetworkException {
    // No authSession is set on params for this call. The query string is added only when both ids
    // are present: companyId 5 and driverId 7 give /user/getDemoUser?companyId=5&driverId=7, while
    // a single null id drops both.
    RequestParams params = new RequestParams();
    if (companyId != null && driverId != null) {
      params.path = getApi().buildUrl(
          String.format(Locale.US, "/user/getDemoUser?companyId=%d&driverId=%d", companyId, driverId));
    } else {
      params.path = getApi().buildUrl("/user/getDemoUser");
    }
    params.method = Request.Method.GET;
    return getApi().getObject(params, EmulationData.class);
  }

  @Override
  public EmailValidationInfo validateEmail(AuthSession authSession, String email)
      throws NetworkException, UnsupportedEncodingException {
    // Only the session is checked; a null email makes URLEncoder.encode throw
    // NullPointerException.
    Preconditions.checkNotNull("Argument 'authSession' cannot be null", authSession);

    RequestParams params = new RequestParams();
    String urlPath = String.format(
        Locale.US, "/user/validate-email?email=%s",
        URLEncoder.encode(email, StandardCharsets.UTF_8.toString()));
    params.path = getApi().buildUrl(urlPath);
    params.method = Request.Method.GET;
    params.authSession = authSession;
    return getApi().getObject(params, EmailValidationInfo.class);
  }

  @Override
  public Driver updateChangeLogStartTime(AuthSession authSession,
                                         ChangeLogStartTimeRequest changeLogStartTime) throws NetworkException {
    // Only the session is checked; changeLogStartTime goes as the PUT body and the reply is read
    // back as a Driver.
    Preconditions.checkNotNull("Argument 'authSession' cannot be null", authSession);
    RequestParams params = new RequestParams();
    params.path = getApi().buildUrl("/user/me/changeLogStartTime");
    params.authSession = authSession;
    params.method = Request.Method.PUT;
    return getApi().postObject(params, Driver.class, changeLogStartTime);
  }

  @Override
  public Driver getCurrentDriver(AuthSession authSession) throws NetworkException {
    // Delegates to the inherited current-user lookup, asking for the result as a Driver.
    return getCurrentUser(authSession, Driver.class);
  }

  @Override
  public SpecialStatusConditionChange getIndicationEnabled(AuthSession authSession, Long companyId)
      throws NetworkException {
    Preconditions.checkNotNull("Argument 'authSession' cannot be null", authSession);
    // The id is placed in the path, so 42 gives /user/me/indicationEnabled/42; null is rejected
    // here before formatting.
    Preconditions.checkNotNull("Argument 'companyId' cannot be null", companyId);
    RequestParams params = new RequestParams();
    params.path = getApi().buildUrl(
        String.format(Locale.US, "/user/me/indicationEnabled/%d", companyId)
    );
    params.authSession = authSession;
    params.method = Request.Method.GET;
    return getApi().getObject(params, SpecialStatusConditionChange.class);
  }

  @Override
  public long uploadDriverPhoto(AuthSession authSession, File localPath) throws NetworkException {
    Preconditions.checkNotNull("Argument 'authSession' cannot be null", authSession);
    Preconditions.checkNotNull("Argument 'localPath' cannot be null", localPath);

    RequestParams params = new RequestParams();
    params.path = getApi().buildUrl("/user/me/photo");
    params.authSession = authSession;
    params.method = Request.Method.PUT;
    // The file is wrapped as a single multipart part whose field and file name are both
    // AvatarImage.png, sent with PUT.
    MultipartBodyBuilder builder = new MultipartBodyBuilder();
    builder.addFile("AvatarImage.png", "AvatarImage.png", RequestBodies.create("image/jpeg", localPath));
    params.requestBody = builder.build();

    // Only the id of the returned DriverPhoto is kept; the rest of the reply is dropped.
    return getApi().getObject(params, DriverPhoto.class).getId();
  }

  @Override
  public String getUserPhotoUrl(long id, Long photoId) {
    // Same shape as getEldFleetPhotoUrl but under /user: id 12 and photoId 34 give
    // host/baseUrl/user/12/photo/34, and a null photoId yields null.
    if (photoId != null) {
      return String.format(Locale.US, "%s/%s/user/%d/photo/%d",
          ApiConfig.getHost(), getApi().getBaseUrl(), id, photoId);
    }
    return null;
  }

  @Override
  public void logout(AuthSession authSession) throws NetworkException {
    // Adds nothing to the inherited logout; the session is forwarded as is.
    super.logout(authSession);
  }

  /**
   * Supplies BaseUsersApi with this class's EldApi, so every inherited request runs through the
   * same api field.
   */
  @Override
  public CommonApi getApi() {
    return api;
  }

  @Override
  public Driver getDriverByIds(AuthSession authSession, Integer companyId, Integer userId)
      throws NetworkException {
    return acceptLegalDocuments(authSession, companyId, userId, Driver.class);
  }

  @Override
  public void changeEmail(AuthSession authSession, String newEmail, boolean isParentEmail)
      throws NetworkException {
    Preconditions.checkNotNull("Argument 'authSession' cannot be null", authSession);
    RequestParams params = new RequestParams();
    params.path = getApi().buildUrl("/user/change-email");
    params.method = Request.Method.POST;
    params.authSession = authSession;

    // The body is a JSON object with newEmail and isChangeSupportEmails, the latter taken from
    // isParentEmail; sendWithoutResponse is used, so nothing is read back or returned.
    JsonObject requestObject = new JsonObject();
    requestObject.addProperty("newEmail", newEmail);
    requestObject.addProperty("isChangeSupportEmails", isParentEmail);
    getApi().sendWithoutResponse(params, requestObject);
  }

  @Override
  public Driver updateDriver(AuthSession authSession, EldUsers.UpdateDriverEntity user)
      throws NetworkException {
    Preconditions.checkNotNull("Argument 'authSession' cannot be null", authSession);
    // Both arguments are required; user is sent as the PUT body to /user/me and the reply is read
    // as a Driver.
    Preconditions.checkNotNull("Argument 'user' cannot be null", user);
    RequestParams params = new RequestParams();
    params.path = getApi().buildUrl("/user/me");
    params.authSession = authSession;
    params.method = Request.Method.PUT;
    return getApi().postObject(params, Driver.class, user);
  }
}
