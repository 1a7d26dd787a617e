/*
 * Declares what the DVIR defect-creation screen reads from and writes to its view model. The
 * LiveData getters expose the category list items, defect names, a pair of integer counts and a
 * save-enabled event. The setters push in the defect id, category selections and description text.
 * Helper objects are reached through getters: the photo controller, a dictionary picker presenter
 * and a photo picker presenter. refresh and searchCategories are the only calls that take no state
 * or take a free-text query.
 */
package com.galdanor.eld.ui.dvir.modify.defects.create;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import livedata.SingleLiveEvent;

import com.galdanor.eld.repository.entity.dvir.DvirDefectCategory;
import com.galdanor.eld.ui.common.architecture.ClearableLiveData;
import com.galdanor.eld.ui.common.architecture.FormField;

import dictionary.picker.DictionaryPickerPresenter;

import dvir.DvirDefect2;

import items.ListItem;

import java.util.List;

import kotlin.Pair;

import ui.photopicker.PhotoPickerPresenter;

/**
 * searchCategories returns DvirDefect2 results for the given query string rather than list items.
 * getDefectCounts carries its two values as a kotlin Pair that the caller can clear.
 */
public interface DefectCreateViewModel {
  LiveData<List<ListItem>> getCategories();

  ClearableLiveData<Pair<Integer, Integer>> getDefectCounts();

  boolean isEditable();

  MutableLiveData<List<String>> getDefectNames();

  List<DvirDefect2> searchCategories(String query);

  SingleLiveEvent<Boolean> getSaveEnabled();

  FormField getNavigator();

  void refresh();

  DefectPhotoController getPhotoController();

  DictionaryPickerPresenter getAdapter();

  void setDefectId(Long id);

  void setCategorySelected(DvirDefectCategory category, boolean selected);

  void setDefectDescription(String description);

  PhotoPickerPresenter getMessages();
}
