/*
 * Contract for a presenter that attaches a TabAlertListener and later unbinds from it.
 */
package com.galdanor.eld.ui.common.tab;

public interface TabPresenter {

  void attachView(TabAlertListener view);

  void unbind();
}
