/*
 * Holds loading and error LiveData for subclasses and views to share. Loading starts as false. An
 * error is posted when set and posted as null when cleared.
 */
package com.galdanor.eld.ui.common.architecture;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {

  private final MutableLiveData<Boolean> loading;

  private final MutableLiveData<Throwable> error;

  protected BaseViewModel() {
    loading = new MutableLiveData<>();
    error = new MutableLiveData<>();

    // setValue asserts the main thread, so construction has to happen there. Later updates use
    // postValue and can come from any thread.
    loading.setValue(Boolean.FALSE);
  }

  public final void clearError() {
    error.postValue(null);
  }

  public LiveData<Throwable> getError() {
    return error;
  }

  protected final void setError(Throwable throwable) {
    error.postValue(throwable);
  }

  public final void showError(Throwable throwable) {
    setError(throwable);
  }

  public final void setLoading(boolean loading) {
    this.loading.postValue(loading);
  }

  public final LiveData<Boolean> getLoading() {
    return loading;
  }
}
