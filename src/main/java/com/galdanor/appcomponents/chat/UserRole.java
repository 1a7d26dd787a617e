/*
 * Two-value enum of user roles; the declaration order fixes each ordinal.
 */
package com.galdanor.appcomponents.chat;

public  enum UserRole {
  ELD_DRIVER,
  AA_CUSTOMER
}
