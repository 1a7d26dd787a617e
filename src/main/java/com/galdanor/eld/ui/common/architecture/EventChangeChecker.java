package com.galdanor.eld.ui.common.architecture;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Collections;
import java.util.List;

/**
 * The choices of a spinner and the one that is selected.
 */
public class EventChangeChecker<T> {

  private final MutableLiveData<List<T>> items = new MutableLiveData<>(Collections.emptyList());

  private final MutableLiveData<T> selected = new MutableLiveData<>();

  public LiveData<List<T>> getItems() {
    return items;
  }

  public void setItems(List<T> values) {
    items.setValue(values);
  }

  public MutableLiveData<T> getSelected() {
    return selected;
  }
}
