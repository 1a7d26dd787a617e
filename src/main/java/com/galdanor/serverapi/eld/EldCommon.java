/*
 * Static calls to the ELD mobile API through one shared EldApi: each builds a fresh RequestParams,
 * usually with a buildUrl path, and returns the parsed object or list. Most fetch reference data
 * without a session: hours-of-service rules and matrices, cargo types, IFTA currencies, fuel
 * types, jurisdictions, volume units and licensing states. uploadPhoto chains two requests: an
 * authenticated POST for an upload link, then a PUT of the file to that link's address.
 * getManualUrl only formats a string and sends nothing.
 */
package com.galdanor.serverapi.eld;

import com.galdanor.http.Request;
import com.galdanor.http.RequestBodies;
import com.galdanor.serverapi.ApiConfig;
import com.galdanor.serverapi.RequestParams;
import com.galdanor.serverapi.eld.entities.CanadaCycleRule;
import com.galdanor.serverapi.eld.entities.CanadaHOSMatrix;
import com.galdanor.serverapi.eld.entities.CanadaRestartRule;
import com.galdanor.serverapi.eld.entities.CargoType;
import com.galdanor.serverapi.eld.entities.ChatServerInfo;
import com.galdanor.serverapi.eld.entities.CycleRule;
import com.galdanor.serverapi.eld.entities.EldCanadaCertificationId;
import com.galdanor.serverapi.eld.entities.FmcsaPing;
import com.galdanor.serverapi.eld.entities.LicensingState;
import com.galdanor.serverapi.eld.entities.RestartRule;
import com.galdanor.serverapi.eld.entities.ServerUrl;
import com.galdanor.serverapi.eld.entities.UploadPhotoLink;
import com.galdanor.serverapi.eld.entities.UsaHOSMatrix;
import com.galdanor.serverapi.eld.entities.ifta.Currency;
import com.galdanor.serverapi.eld.entities.ifta.FuelType;
import com.galdanor.serverapi.eld.entities.ifta.Jurisdiction;
import com.galdanor.serverapi.eld.entities.ifta.VolumeUnit;
import com.galdanor.serverapi.entities.auth.AuthSession;
import com.galdanor.serverapi.exceptions.NetworkException;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class EldCommon {
    /**
     * A single client instance, created when the class loads and used by every method here.
     */
    private static final EldApi api = new EldApi();

    public static List<CanadaCycleRule> getCanadaCycleRules() throws NetworkException {
        // Like the other getters, this leaves method unset, so the RequestParams default is used
        // and the reply is parsed as a list of the entity class.
        RequestParams params = new RequestParams();
        params.path = api.buildUrl("/common/canada/hosCycleRules");
        return api.getList(params, CanadaCycleRule.class);
    }

    public static List<CanadaHOSMatrix> getCanadaHosMatrices() throws NetworkException {
        RequestParams params = new RequestParams();
        params.path = api.buildUrl("/common/canada/hosParamsMatrix");
        return api.getList(params, CanadaHOSMatrix.class);
    }

    public static List<CanadaRestartRule> getCanadaRestartRules() throws NetworkException {
        RequestParams params = new RequestParams();
        params.path = api.buildUrl("/common/canada/hosRestartRules");
        return api.getList(params, CanadaRestartRule.class);
    }

    public static List<CargoType> getCargoTypes() throws NetworkException {
        RequestParams params = new RequestParams();
        params.path = api.buildUrl("/common/usa/hosCargoTypes");
        return api.getList(params, CargoType.class);
    }

    public static ChatServerInfo getChatServerInfo() throws NetworkException {
        RequestParams params = new RequestParams();
        // This bare relative path is not passed through buildUrl, unlike the neighbouring calls.
        params.path = "chatServerInfo";
        return api.getObject(params, ChatServerInfo.class);
    }

    public static List<Currency> getCurrencies() throws NetworkException {
        RequestParams params = new RequestParams();
        params.path = api.buildUrl("/ifta/currencies");
        return api.getList(params, Currency.class);
    }

    public static List<CycleRule> getUsaCycleRules() throws NetworkException {
        RequestParams params = new RequestParams();
        params.path = api.buildUrl("/common/usa/hosCycleRules");
        return api.getList(params, CycleRule.class);
    }

    public static String getCanadaCertificationId(String eldId) throws NetworkException {
        RequestParams params = new RequestParams();
        // Only the certificationId string is returned from the parsed wrapper; for example, eldId
        // ABC gives <buildUrl("/common/canada/certification-id?eldId=ABC")>.
        params.path = api.buildUrl(String.format("/common/canada/certification-id?eldId=%s", eldId));
        EldCanadaCertificationId certificationId = api.getObject(params, EldCanadaCertificationId.class);
        return certificationId.getCertificationId();
    }

    public static List<FuelType> getFuelTypes() throws NetworkException {
        RequestParams params = new RequestParams();
        params.path = api.buildUrl("/ifta/fuelTypes");
        return api.getList(params, FuelType.class);
    }

    public static List<UsaHOSMatrix> getUsaHosMatrices() throws NetworkException {
        RequestParams params = new RequestParams();
        params.path = api.buildUrl("/common/usa/hosParamsMatrix");
        return api.getList(params, UsaHOSMatrix.class);
    }

    public static List<Jurisdiction> getJurisdictions() throws NetworkException {
        RequestParams params = new RequestParams();
        params.path = api.buildUrl("/ifta/jurisdictions");
        return api.getList(params, Jurisdiction.class);
    }

    public static void pingCcmta() throws NetworkException {
        RequestParams params = new RequestParams();
        params.path = api.buildUrl("/logs/ccmta/pingStatus");
        // Sends the ping and returns nothing, since the response is not read.
        api.executeChecked(params);
    }

    public static FmcsaPing getFmcsaPingStatus() throws NetworkException {
        RequestParams params = new RequestParams();
        params.path = api.buildUrl("/logs/fmcsa/pingStatus");
        return api.getObject(params, FmcsaPing.class);
    }

    public static List<LicensingState> getLicensingStates() throws NetworkException {
        RequestParams params = new RequestParams();
        params.path = api.buildUrl("/common/states");
        return api.getList(params, LicensingState.class);
    }

    /**
     * Posts the file name under the value key with the session and parses the reply into
     * UploadPhotoLink, whose link uploadPhoto then uses.
     */
    private static UploadPhotoLink requestPhotoUploadLink(AuthSession session, String fileName) throws NetworkException {
        RequestParams params = new RequestParams();
        params.path = api.buildUrl("/fileUploadLink");
        params.authSession = session;
        params.method = Request.Method.POST;

        JsonObject body = new JsonObject();
        body.addProperty("value", fileName);

        return api.postObject(params, UploadPhotoLink.class, body);
    }

    public static String getManualUrl(String manual) {
        // Needs no request and joins the configured host, /eld/manual/ and the name; host h and
        // manual guide.pdf give h/eld/manual/guide.pdf.
        return String.format(Locale.US, "%s/eld/manual/%s", ApiConfig.getHost(), manual);
    }

    public static List<RestartRule> getUsaRestartRules() throws NetworkException {
        RequestParams params = new RequestParams();
        params.path = api.buildUrl("/common/usa/hosRestartRules");
        return api.getList(params, RestartRule.class);
    }

    public static Long getServerTime() throws NetworkException {
        RequestParams params = new RequestParams();
        params.path = api.buildUrl("/common/nowServerDateTime");
        // The reply is parsed straight into a Long rather than into an entity class.
        return api.getObject(params, Long.class);
    }

    public static ServerUrl getWorkServerUrl(String connectionId) throws NetworkException {
        RequestParams params = new RequestParams();
        // Slash-wrapped literal path that skips buildUrl, with connectionId inserted as given.
        params.path = String.format("/getEldWorkServerInfo/%s/", connectionId);
        return api.getObject(params, ServerUrl.class);
    }

    public static List<VolumeUnit> getVolumeUnits() throws NetworkException {
        RequestParams params = new RequestParams();
        params.path = api.buildUrl("/ifta/volumeUnits");
        return api.getList(params, VolumeUnit.class);
    }

    public static void uploadPhoto(AuthSession session, File file, String fileName) throws NetworkException {
        // The link request runs first, and its result supplies the upload target, so a failure
        // there stops before any file is sent.
        UploadPhotoLink link = requestPhotoUploadLink(session, fileName);

        RequestParams params = new RequestParams();
        // Sets url instead of path, so the PUT goes to the full SAS address from the link.
        params.url = link.getSasLink();
        // x-ms-blob-type BlockBlob is the header Azure Blob Storage expects on a block blob PUT.
        params.headers.put("x-ms-blob-type", "BlockBlob");
        params.method = Request.Method.PUT;
        // The file becomes the request body, labelled image/png.
        params.requestBody = RequestBodies.create("image/png", file);

        // Void.class shows that no response object is expected from the PUT.
        api.getObject(params, Void.class);
    }
}
