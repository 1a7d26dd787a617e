package app.transfer;

import com.galdanor.usb_transport.service.FileTransferResult;

/**
 * Callbacks for one file transfer: progress against the total length, then success or failure with
 * a result.
 */
public interface TransferListener {

    void onProgress(String file, long progress, long length);

    void onSuccess(String file, FileTransferResult result);

    void onFailure(String file, FileTransferResult result);
}
