/*
 * Parcelable implementation of the photo picker model, holding two nullable files. Both files are
 * written and read as Serializable values in the same order, photo then preview, so they survive a
 * round trip through a Parcel.
 */
package com.galdanor.eld.ui.common.view.photopicker;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.io.File;

public class PhotoPickerModel implements PhotoPicker$Model, Parcelable {
  /**
   * Required by the Parcelable contract; it rebuilds instances through the parcel constructor.
   */
  public static final Creator<PhotoPickerModel> CREATOR =
      new Creator<PhotoPickerModel>() {
        @Override
        public PhotoPickerModel createFromParcel(Parcel in) {
          return new PhotoPickerModel(in);
        }

        @Override
        public PhotoPickerModel[] newArray(int size) {
          return new PhotoPickerModel[size];
        }
      };

  @Nullable private File photoFile;

  @Nullable private File previewFile;

  public PhotoPickerModel() {
    // no op.
  }

  /**
   * Must read in the order writeToParcel writes, photo file first and then preview file; null
   * entries come back as null.
   */
  protected PhotoPickerModel(Parcel in) {
    photoFile = (File) in.readSerializable();
    previewFile = (File) in.readSerializable();
  }

  @Nullable
  @Override
  public File getPhotoFile() {
    return photoFile;
  }

  @Nullable
  @Override
  public File getPreviewFile() {
    return previewFile;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void setPhotoFile(@Nullable File photoFile) {
    this.photoFile = photoFile;
  }

  @Override
  public void setPreviewFile(@Nullable File previewFile) {
    this.previewFile = previewFile;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeSerializable(photoFile);
    dest.writeSerializable(previewFile);
  }
}
