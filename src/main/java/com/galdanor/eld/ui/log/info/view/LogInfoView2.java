/*
 * View contract taking a title as a resource id and a value as plain text.
 */
package com.galdanor.eld.ui.log.info.view;

public interface LogInfoView2 {
  void setTitle(int titleRes);

  void setValue(String value);
}
