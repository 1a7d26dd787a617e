/*
 * Receives the current connection problem from a presenter; null means none.
 */
package com.galdanor.eld.ui.common.view.connectionstate;

import com.galdanor.eld.state.ELDSystem;

import javax.annotation.CheckForNull;

public interface ConnectionView {
  void setProblem(@CheckForNull ELDSystem.Problem problem);
}
