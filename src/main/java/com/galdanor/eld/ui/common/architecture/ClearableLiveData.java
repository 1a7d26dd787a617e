package com.galdanor.eld.ui.common.architecture;

import androidx.lifecycle.z_2;

public class ClearableLiveData<T> extends z_2<T> {

  /**
   * Emits null to observers, so they must accept a null value after clearing.
   */
  public void clear() {
    m(null);
  }
}
