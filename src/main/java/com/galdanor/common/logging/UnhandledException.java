/*
 * Checked exception that only wraps a required cause throwable.
 */
package com.galdanor.common.logging;

import androidx.annotation.NonNull;

public class UnhandledException extends Exception {
  public UnhandledException(@NonNull final Throwable cause) {
    super(cause);
  }
}
