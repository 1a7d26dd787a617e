/*
 * Contract for a presenter that a connection view attaches to and detaches from.
 */
package com.galdanor.eld.ui.common.view.connectionstate;

import androidx.annotation.NonNull;

public interface ConnectionPresenter {
  void bind(@NonNull ConnectionView view);

  void unbind();
}
