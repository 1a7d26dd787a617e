/*
 * Five plain constants naming why a logout happened; they carry no data or behavior.
 */
package com.galdanor.eld.state.authorization;

public enum LogoutReason {
  SIGN_IN_REQUIRED,
  LOGIN_NOT_ACTIVE,
  ACCOUNT_NOT_ACTIVE,
  ACCOUNT_BLOCKED,
  ACCOUNT_NOT_CONNECTED
}
