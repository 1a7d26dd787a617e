/*
 * Wraps the IFTA fuel receipt endpoints: list, create, update and delete. Each method builds a
 * RequestParams with a path, session and method, then passes it to one shared EldApi. Creating a
 * receipt takes three calls in a fixed order: a preupload POST returns an upload link and a
 * storage key, the local image file is PUT straight to that link, and only then is the receipt
 * POSTed with the storage key in its query. The two private helpers and UploadReceiptLink serve
 * only that creation path.
 */
package com.galdanor.serverapi.eld;

import androidx.annotation.NonNull;

import com.galdanor.common.utils.Preconditions;
import com.galdanor.http.Request;
import com.galdanor.http.RequestBodies;
import com.galdanor.serverapi.RequestParams;
import com.galdanor.serverapi.eld.entities.ifta.FuelReceipt;
import com.galdanor.serverapi.entities.auth.AuthSession;
import com.galdanor.serverapi.exceptions.NetworkException;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * ELD fuel receipts api.
 */
public final class EldFuelReceipts {

    /**
     * Single EldApi shared by every static method here, used both for buildUrl and for each
     * request.
     */
    private final static EldApi api = new EldApi();

    /**
     * Private constructor; the class is only used through its static methods.
     */
    private EldFuelReceipts() {
    }

    /**
     * Delete a fuel receipt.
     *
     * @param authSession authorization session
     * @param id          fuel receipt identifier
     * @throws NetworkException -
     */
    public static void deleteFuelReceipt(@NonNull AuthSession authSession, long id)
            throws NetworkException {
        Preconditions.checkNotNull("Argument 'authSession' cannot be null", authSession);
        Preconditions.checkNotNull("Argument 'id' cannot be null", id);

        RequestParams requestParams = new RequestParams();
        // Locale.US keeps %d as plain ASCII digits, so an id of 42 yields /ifta/receipts/42
        // whatever the device locale.
        requestParams.path = api.buildUrl(String.format(Locale.US, "/ifta/receipts/%d", id));
        requestParams.authSession = authSession;
        requestParams.method = Request.Method.DELETE;

        // The response is read as Void and discarded, so the caller learns nothing unless a
        // NetworkException is thrown.
        api.getObject(requestParams, Void.class);
    }

    /**
     * Get a link where image will be uploaded
     *
     * @param authSession authorization session
     * @throws NetworkException -
     */
    private static UploadReceiptLink requestUploadLink(@NonNull AuthSession authSession, String image)
            throws NetworkException {

        // No null checks here, because createFuelReceipt has already checked authSession and image
        // before calling.
        RequestParams paramsPreUpload = new RequestParams();
        paramsPreUpload.path = api.buildUrl("/ifta/receipts/images/preupload");
        paramsPreUpload.authSession = authSession;
        paramsPreUpload.method = Request.Method.POST;

        JsonObject body = new JsonObject();
        // The image argument is sent as given under the single JSON key name. It is the same local
        // file path that uploadReceiptImage later opens.
        body.addProperty("name", image);

        // The response is read into UploadReceiptLink. Its sasLink is used for the upload and its
        // storageKey is used to create the receipt.
        return api.postObject(paramsPreUpload, UploadReceiptLink.class,
                body);
    }

    /**
     * Retrieve the fuel receipts list for the company
     *
     * @param authSession authorization session
     * @param companyId   company identifier
     * @return fuel receipts for the company which user specified
     * @throws NetworkException -
     */
    public static List<FuelReceipt> getFuelReceipts(@NonNull AuthSession authSession, long companyId)
            throws NetworkException {
        Preconditions.checkNotNull("Argument 'authSession' cannot be null", authSession);
        Preconditions.checkNotNull("Argument 'companyId' cannot be null", companyId);

        RequestParams requestParams = new RequestParams();
        // The company goes in as a query parameter, and the whole response is read as a list of
        // FuelReceipt.
        requestParams.path = api.buildUrl(String.format(Locale.US, "/ifta/receipts?companyId=%d", companyId));
        requestParams.authSession = authSession;
        requestParams.method = Request.Method.GET;

        return api.getList(requestParams, FuelReceipt.class);
    }

    /**
     * Create a Fuel Receipt
     *
     * @param authSession    authorization session
     * @param uuid           uuid of the receipt
     * @param driverId       driver Id
     * @param companyId      carrier identifier in which the fuel receipt will be created
     * @param purchaseDate   purchase date
     * @param fuelVendor     vendor Name
     * @param jurisdictionId region Id
     * @param fuelTypeId     fuel Type Id
     * @param volumeUnitId   volume unit Id
     * @param currencyId     fuel receipt currency
     * @param odometer       vehicle odometer on purchase
     * @throws NetworkException -
     */
    public static FuelReceipt createFuelReceipt(@NonNull AuthSession authSession, @NonNull String uuid, long driverId,
                                                long companyId,
                                                long purchaseDate, @NonNull String fuelVendor, long jurisdictionId,
                                                long fuelTypeId,
                                                long volumeUnitId, long currencyId,
                                                @NonNull String cmvNumber, String automationAgentId,
                                                double odometer, double quantity,
                                                double totalCost, String receiptNumber,
                                                @NonNull String image,
                                                boolean isLogDocument) throws NetworkException {
        Preconditions.checkNotNull("Argument 'authSession' cannot be null", authSession);
        Preconditions.checkNotNull("Argument 'uuid' cannot be null", uuid);
        Preconditions.checkNotNull("Argument 'driverId' cannot be null", driverId);
        Preconditions.checkNotNull("Argument 'companyId' cannot be null", companyId);
        Preconditions.checkNotNull("Argument 'purchaseDateTime' cannot be null", purchaseDate);
        Preconditions.checkNotNull("Argument 'fuelVendor' cannot be null", fuelVendor);
        Preconditions.checkNotNull("Argument 'jurisdictionId' cannot be null", jurisdictionId);
        Preconditions.checkNotNull("Argument 'fuelTypeId' cannot be null", fuelTypeId);
        Preconditions.checkNotNull("Argument 'volumeUnitId' cannot be null", volumeUnitId);
        Preconditions.checkNotNull("Argument 'currencyId' cannot be null", currencyId);
        Preconditions.checkNotNull("Argument 'cmvNumber' cannot be null", cmvNumber);
        Preconditions.checkNotNull("Argument 'odometer' cannot be null", odometer);
        Preconditions.checkNotNull("Argument 'quantity' cannot be null", quantity);
        Preconditions.checkNotNull("Argument 'totalCost' cannot be null", totalCost);
        Preconditions.checkNotNull("Argument 'image' cannot be null", image);

        // These two calls must run before the receipt POST, which needs uploadLink.storageKey and
        // expects the image to be stored at sasLink first. If either call throws, no receipt
        // request is made.
        UploadReceiptLink uploadLink = requestUploadLink(authSession, image);
        uploadReceiptImage(uploadLink.sasLink, image);

        RequestParams requestParams = new RequestParams();
        // Worked example: storageKey k1 and isLogDocument false give
        // /ifta/receipts?storageKey=k1&isLogDocument=false, since %b prints true or false.
        requestParams.path =
                api.buildUrl(String.format(Locale.US, "/ifta/receipts?storageKey=%s&isLogDocument=%b", uploadLink.storageKey, isLogDocument));
        requestParams.authSession = authSession;
        requestParams.method = Request.Method.POST;

        // The id argument is null, and the last argument is the remote sasLink rather than the
        // local image path. Every other value is copied from the parameters.
        FuelReceipt fuelReceipt = new FuelReceipt(null, uuid, driverId, companyId,
                purchaseDate, fuelVendor, jurisdictionId, fuelTypeId,
                volumeUnitId, currencyId, cmvNumber, automationAgentId, odometer,
                quantity, totalCost, receiptNumber, uploadLink.sasLink);

        return api.postObject(requestParams, FuelReceipt.class, fuelReceipt);
    }

    /**
     * Update a fuel receipt
     *
     * @param authSession authorization session
     * @param fuelReceipt receipt object
     * @throws NetworkException -
     */
    public static FuelReceipt updateFuelReceipt(@NonNull AuthSession authSession, @NonNull FuelReceipt fuelReceipt)
            throws NetworkException {
        Preconditions.checkNotNull("Argument 'authSession' cannot be null", authSession);
        Preconditions.checkNotNull("Argument 'receipt' cannot be null", fuelReceipt);

        RequestParams requestParams = new RequestParams();
        // The receipt's own id goes into the path, so the receipt must already carry the id the
        // server knows. The whole object is sent as the body.
        requestParams.path = api.buildUrl(String.format(Locale.US, "/ifta/receipts/%d", fuelReceipt.getId()));
        requestParams.authSession = authSession;
        // Only the method differs from createFuelReceipt: PUT here, with the same postObject call
        // that sends fuelReceipt as the body.
        requestParams.method = Request.Method.PUT;

        return api.postObject(requestParams, FuelReceipt.class, fuelReceipt);
    }

    /**
     * Upload the receipt image
     */
    private static void uploadReceiptImage(String sasLink, String image) throws NetworkException {

        RequestParams requestUploadImage = new RequestParams();
        // url carries the absolute link returned by preupload, so buildUrl is skipped, and no
        // authSession is attached to this request.
        requestUploadImage.url = sasLink;
        // Azure Blob Storage requires x-ms-blob-type BlockBlob when a blob is created with a
        // single PUT.
        requestUploadImage.headers.put("x-ms-blob-type", "BlockBlob");

        requestUploadImage.method = Request.Method.PUT;
        // image is read as a local file path, and its bytes are sent as image/jpeg whatever the
        // file's actual format.
        requestUploadImage.requestBody = RequestBodies.create("image/jpeg", new File(image));

        api.getObject(requestUploadImage, Void.class);
    }

    /**
     * Holds the two values read from the preupload response; only createFuelReceipt uses them.
     */
    private static class UploadReceiptLink {
        String sasLink;
        String storageKey;

        /**
         * No-argument constructor, so both fields start null.
         */
        UploadReceiptLink() {

        }

    }

}
