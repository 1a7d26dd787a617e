/*
 * Sends diagnostic reports as multipart POSTs. sendSupportLogs carries a required note, while
 * sendSupportNotification carries a request type mapped from SupportLogsType plus firmware and
 * device fields. Both add the same common form fields through addCommonFields, attach each
 * existing log file as a zip-encoded octet-stream part, and close the response body without
 * reading it. A session is attached only when one is given.
 */
package com.galdanor.serverapi.eld;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdanor.common.utils.DeviceUtils;
import com.galdanor.common.utils.Preconditions;
import com.galdanor.http.MultipartBodyBuilder;
import com.galdanor.http.Request;
import com.galdanor.http.RequestBodies;
import com.galdanor.serverapi.RequestParams;
import com.galdanor.serverapi.entities.SupportLog;
import com.galdanor.serverapi.entities.SupportLogsType;
import com.galdanor.serverapi.entities.auth.AuthSession;
import com.galdanor.serverapi.exceptions.NetworkException;
import app.AppContextHolder;
import util.IoUtils;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * ELD support helper for send support logs.
 */
public class EldSupport {

    /**
     * Shared EldApi that executes both requests.
     */
    private static final EldApi api = new EldApi();

    /**
     * Adds the fields both requests send. Empty or null notes and firmware become the placeholder
     * -, so each of these fields always carries a value.
     */
    private static void addCommonFields(MultipartBodyBuilder builder, String notes, String aaFwVersion) {
        builder.addFormField("notes", TextUtils.isEmpty(notes) ? "-" : notes);
        builder.addFormField("aaFWVersion", TextUtils.isEmpty(aaFwVersion) ? "-" : aaFwVersion);
        // Current time in milliseconds since the Unix epoch, taken when the body is built.
        builder.addFormField("date", String.valueOf(new Date().getTime()));
        builder.addFormField("osVersion", DeviceUtils.osVersion());
        builder.addFormField("deviceModel", DeviceUtils.deviceDescription());
        builder.addFormField("appVersion", AppContextHolder.getAppVersion());
    }

    /**
     * Send support logs
     *
     * @param authSession authorization session
     * @param aaFwVersion firmware version
     * @param note        note
     * @param supportLogs list with logs and filenames
     */
    public static void sendSupportLogs(@Nullable AuthSession authSession, String aaFwVersion,
                                       @NonNull String note, @NonNull List<SupportLog> supportLogs) throws NetworkException {
        // Only this method requires a note. The notification path passes null notes, which
        // addCommonFields turns into -.
        Preconditions.checkNotEmpty("Argument 'note' cannot be empty", note);

        RequestParams requestParams = new RequestParams();
        // The path is a fixed relative string set directly, not passed through api.buildUrl like
        // the other endpoints.
        requestParams.path = "api/mobile/eld/supportLog";
        requestParams.method = Request.Method.POST;
        // Without a session the request is still sent, just with no authSession on it.
        if (authSession != null) {
            requestParams.authSession = authSession;
        }
        MultipartBodyBuilder multipartBuilder = new MultipartBodyBuilder();
        addCommonFields(multipartBuilder, note, aaFwVersion);
        // Log files are sent zip-compressed
        final Map<String, String> headers = Collections.singletonMap("Content-Encoding", "zip");
        for (SupportLog supportLog : supportLogs) {
            // Log entries whose file no longer exists are skipped silently, so an empty or
            // all-missing list still sends the form fields alone.
            if (supportLog.getFile().exists()) {
                multipartBuilder.addFilePart(headers, supportLog.getName(), supportLog.getFileName(),
                        RequestBodies.create("application/octet-stream", supportLog.getFile()));
            }
        }
        requestParams.requestBody = multipartBuilder.build();
        // The response body is closed without being read, so nothing from it reaches the caller.
        IoUtils.closeQuietly(api.executeChecked(requestParams).getBody());
    }

    /**
     * Send support notification on error with EldDevice
     *
     * @param aaFwVersion      firmware version
     * @param supportLogsType  support notification's type
     * @param newFirmware      new firmware
     * @param deviceIdentifier device identifier
     * @param supportLogs      list with logs and filenames
     */
    public static void sendSupportNotification(@Nullable AuthSession authSession, String aaFwVersion, SupportLogsType supportLogsType,
                                               String newFirmware, String deviceIdentifier, @NonNull List<SupportLog> supportLogs) throws NetworkException {
        RequestParams requestParams = new RequestParams();
        requestParams.path = "api/mobile/eld/support/notification";
        requestParams.method = Request.Method.POST;
        if (authSession != null) {
            requestParams.authSession = authSession;
        }
        MultipartBodyBuilder multipartBuilder = new MultipartBodyBuilder();
        String requestType;
        // Worked example: FIRMWARE_UPDATE_FAILED sends requestType FirmwareUpdateFailed. Any other
        // enum value sends an empty string, and a null supportLogsType throws NullPointerException
        // at this switch.
        switch (supportLogsType) {
            case FIRMWARE_SECURITY_ERROR:
                requestType = "SecurityCheckFailed";
                break;
            case FIRMWARE_UPDATE_FAILED:
                requestType = "FirmwareUpdateFailed";
                break;
            case DTC_UPDATE_FAILED:
                requestType = "DtcUpdateFailed";
                break;
            default:
                requestType = "";
                break;
        }
        multipartBuilder.addFormField("requestType", requestType);
        multipartBuilder.addFormField("newFirmware", TextUtils.isEmpty(newFirmware) ? "-" : newFirmware);
        multipartBuilder.addFormField("agentId", TextUtils.isEmpty(deviceIdentifier) ? "-" : deviceIdentifier);
        // Passing null notes makes the common notes field -, since this request has no note of its
        // own.
        addCommonFields(multipartBuilder, null, aaFwVersion);
        // Log files are sent zip-compressed
        final Map<String, String> headers = Collections.singletonMap("Content-Encoding", "zip");
        for (SupportLog supportLog : supportLogs) {
            if (supportLog.getFile().exists()) {
                multipartBuilder.addFilePart(headers, supportLog.getName(), supportLog.getFileName(),
                        RequestBodies.create("application/octet-stream", supportLog.getFile()));
            }
        }
        requestParams.requestBody = multipartBuilder.build();
        // As in sendSupportLogs, the response body is only closed.
        IoUtils.closeQuietly(api.executeChecked(requestParams).getBody());
    }

}
