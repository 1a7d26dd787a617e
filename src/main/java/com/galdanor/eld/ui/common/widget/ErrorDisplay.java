package com.galdanor.eld.ui.common.widget;

/**
 * Displays errors.
 */
public interface ErrorDisplay {
  /**
   * Display an error
   *
   * @param throwable the error to show
   */
  void showError(Throwable throwable);
}
