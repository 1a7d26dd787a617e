/*
 * Callback contract with one method for a confirmed action and one for a cancelled one.
 */
package com.galdanor.eld.ui.log.certify;

public interface CertifyCallback {
  void onConfirm();

  void onCancel();
}
