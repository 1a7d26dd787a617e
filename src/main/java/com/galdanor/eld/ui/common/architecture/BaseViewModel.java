package com.galdanor.eld.ui.common.architecture;

import androidx.lifecycle.B_2;
import androidx.lifecycle.W_2;
import androidx.lifecycle.y_2;

public class BaseViewModel extends W_2 {

  private final B_2<Boolean> loading;

  private final B_2<Throwable> error;

  protected BaseViewModel() {
    loading = new B_2<>();
    error = new B_2<>();

    // A new view model reports not loading rather than having no value, so observers see false at
    // once.
    loading.o(Boolean.FALSE);
  }

  public final void clearError() {
    // Emits null rather than leaving the last error, so observers must treat null as no error.
    error.m(null);
  }

  public y_2<Throwable> getError() {
    return error;
  }

  protected final void setError(Throwable throwable) {
    error.m(throwable);
  }

  protected final void setLoading(boolean loading) {
    this.loading.m(loading);
  }

  public final y_2<Boolean> getLoading() {
    return loading;
  }
}
