/*
 * Saves an HTTP response body to a file while hashing it in the same pass, and maps I/O and
 * algorithm failures to the API's exception types.
 */
package com.galdanor.serverapi;

import android.util.Base64;

import com.galdanor.http.HttpResponse;
import com.galdanor.serverapi.exceptions.ApiException;
import com.galdanor.serverapi.exceptions.NetworkException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import util.IoUtils;

public final class ApiUtils {

    private ApiUtils() {
        // Utility class
    }

    /**
     * An existing file is deleted first, and an ApiException is thrown if deletion fails. The
     * digest covers exactly the bytes written. The result is Base64 without line breaks; SHA-256,
     * for example, gives 32 bytes, which encode as 44 characters. The body is closed in the
     * finally block whether the call succeeds or fails.
     */
    public static String downloadAndHash(HttpResponse httpResponse, File file, String hashAlgName) throws ApiException, NetworkException {
        String hashBase64;
        try {
            if (file.exists() && !file.delete()) {
                throw new ApiException(new Exception(String.format("Delete file error %s", file)));
            }
            // The digest is read inside the try, before the stream closes; an unknown algorithm
            // name becomes an ApiException.
            try (DigestOutputStream outputStream = new DigestOutputStream(new FileOutputStream(file), MessageDigest.getInstance(hashAlgName))) {
                httpResponse.getBody().writeTo(outputStream);
                //noinspection ConstantConditions
                hashBase64 = new String(Base64.encode(outputStream.getMessageDigest().digest(), Base64.NO_WRAP));
            }
        } catch (IOException e) {
            throw new NetworkException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new ApiException(e);
        } finally {
            IoUtils.closeQuietly(httpResponse.getBody());
        }
        return hashBase64;
    }
}
