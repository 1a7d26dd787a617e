/*
 * Callback telling a tab whether to show its alert marker.
 */
package com.galdanor.eld.ui.common.tab;

public interface TabAlertListener {

  void updateAlert(boolean showAlert);
}
