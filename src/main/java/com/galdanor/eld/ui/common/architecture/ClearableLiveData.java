/*
 * A MediatorLiveData whose clear posts null, so observers get an empty value.
 */
package com.galdanor.eld.ui.common.architecture;

import androidx.lifecycle.MediatorLiveData;

public class ClearableLiveData<T> extends MediatorLiveData<T> {

  public void clear() {
    postValue(null);
  }
}
