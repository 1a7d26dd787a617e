/*
 * Wraps commons-io and platform file operations for clearing, copying, moving and deleting files,
 * and for temp files, the external cache directory and FileProvider URIs. Methods marked
 * SneakyThrows rethrow checked IOExceptions without declaring them, so callers get them unchecked.
 * getUriForFile and getExternalCacheDir2 take their Context from AppContextHolder instead of a
 * parameter.
 */
package com.galdanor.common.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

import app.AppContextHolder;
import lombok.SneakyThrows;

public final class FileHelper {
  @SneakyThrows
  public static void clearDirectory(@NonNull final File directory) {
    FileUtils.cleanDirectory(directory);
  }

  @SneakyThrows
  public static void copyFile(@NonNull final File srcFile, @NonNull final File destFile) {
    FileUtils.copyFile(srcFile, destFile);
  }

  /**
   * Both resources are opened before the null check, so the destination file is opened for writing
   * even when the resolver returns no stream. Both are closed on every exit path.
   */
  public static void copyUriToFile(Context context, final Uri uri, final File destFile) throws IOException {
    try (InputStream inputStream = context.getContentResolver().openInputStream(uri); FileOutputStream output = new FileOutputStream(destFile)) {
      if (inputStream == null) {
        throw new FileNotFoundException();
      }

      byte[] buffer = new byte[8 * 1024];
      int read;

      // Copies in 8 KiB chunks until read returns -1 at end of stream, writing only the bytes that
      // were read.
      while ((read = inputStream.read(buffer)) != -1) {
        output.write(buffer, 0, read);
      }

      output.flush();
    }
  }

  public static File createTempFile(@NonNull final String prefix, @NonNull final String suffix,
                                    @NonNull final File directory) throws IOException {
    // A dot is added before the suffix, so "jpg" gives a name ending in ".jpg".
    return File.createTempFile(prefix, "." + suffix, directory);
  }

  @SneakyThrows
  public static void deleteDirectory(@NonNull final File directory) {
    FileUtils.deleteDirectory(directory);
  }

  @NonNull
  public static String contentProviderAuthority(@NonNull final String appId) {
    // For example, "com.example" becomes "com.example.contentprovider"; getUriForFile passes this
    // string as the FileProvider authority.
    return appId + ".contentprovider";
  }

  @Nullable
  @SneakyThrows
  public static File getExternalCacheDir2() {
    // Returns null when external storage is not mounted, or when the platform reports no external
    // cache directory.
    if (isExternalStorageMounted()) {
      final File cacheDirectory = AppContextHolder.get().getExternalCacheDir();
      if (cacheDirectory != null) {
        // A plain file sitting at the cache path is deleted, so that mkdirs can create a directory
        // there.
        if (cacheDirectory.exists() && !cacheDirectory.isDirectory()) {
          if (!cacheDirectory.delete()) {
            throw new IOException("Unable to get external cache directory: unable to delete previous directory");
          }
        }

        if (!cacheDirectory.exists() && !cacheDirectory.mkdirs()) {
          throw new IOException("Unable to get external cache directory: unable to create directory");
        }

        return cacheDirectory;
      }
    }
    return null;
  }

  @NonNull
  public static Uri getUriForFile(@NonNull final String appId, @NonNull final File file) {
    return FileProvider.getUriForFile(AppContextHolder.get(), FileHelper.contentProviderAuthority(appId), file);
  }

  public static boolean isExternalStorageMounted() {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }

  @SneakyThrows
  public static void moveFile(@NonNull final File src, @NonNull final File dst) {
    // An existing destination is deleted first, because commons-io moveFile fails when the target
    // already exists.
    if (dst.exists() && !dst.delete()) {
      throw new IllegalStateException("Can't override dst file");
    }
    FileUtils.moveFile(src, dst);
  }
}
