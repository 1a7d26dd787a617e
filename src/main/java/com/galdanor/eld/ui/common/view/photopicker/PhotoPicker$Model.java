/*
 * Parcelable holder for a picked photo file and its preview file, either of which may be null.
 */
package com.galdanor.eld.ui.common.view.photopicker;

import android.os.Parcelable;

import java.io.File;

import javax.annotation.CheckForNull;

public interface PhotoPicker$Model extends Parcelable {
  @CheckForNull
  File getPhotoFile();

  @CheckForNull
  File getPreviewFile();

  void setPhotoFile(@CheckForNull File file);

  void setPreviewFile(@CheckForNull File file);
}
