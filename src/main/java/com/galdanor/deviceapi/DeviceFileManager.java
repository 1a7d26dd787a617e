/*
 * Declares file transfers to and from a device, each reported as an Observable of float progress
 * values; uploads read from a stream, downloads write to one.
 */
package com.galdanor.deviceapi;

import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;

public interface DeviceFileManager {
    enum UploadFileType {
        DTC_DEFINITION,
        ECU_PROFILE,
        FIRMWARE_PROFILE
    }
    Observable<Float> uploadFile(InputStream inputStream, String filename, UploadFileType uploadFileType);

    enum DownloadFileType {
        OPERATION_LOG
    }

    Observable<Float> downloadFile(OutputStream outputStream, String filename, DownloadFileType downloadFileType);
}
