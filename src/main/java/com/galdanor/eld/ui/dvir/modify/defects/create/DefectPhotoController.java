/*
 * Declares the per-defect photo and state operations used by the defect creation screen. Most
 * calls are keyed by a long defect id: active, checked, comment, photos, selection and removal.
 * Results come back through one-shot events for the chosen defect id and photo selection, and
 * through clearable LiveData for photos and ids.
 */
package com.galdanor.eld.ui.dvir.modify.defects.create;

import livedata.SingleLiveEvent;

import app.belrovan.defect.DvirDefect2;

import com.galdanor.eld.ui.common.architecture.ClearableLiveData;
import com.galdanor.eld.ui.dvir.modify.defects.DefectPhoto;

import java.util.List;

import kotlin.Pair;

public interface DefectPhotoController {
  /**
   * Emits a defect together with an integer, the same pairing that setPhotoCategory takes as its
   * two arguments.
   */
  SingleLiveEvent<Pair<DvirDefect2, Integer>> getPhotoSelection();

  void setDefectActive(long defectId, boolean active);

  void setDefectComment(long defectId, String comment);

  void removeDefect(long defectId);

  void setDefectChecked(long defectId, boolean checked);

  ClearableLiveData<DefectPhoto> getPhotos();

  SingleLiveEvent<Long> getDefectId();

  void selectDefect(long defectId);

  ClearableLiveData<Long> getDefectIds();

  void setPhotos(long defectId, List<DefectPhoto> photos);

  void addPhoto(DefectPhoto photo);

  void setPhotoCategory(DvirDefect2 defect, int category);
}
