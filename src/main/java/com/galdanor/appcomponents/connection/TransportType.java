/*
 * Two-value enum naming a connection transport: USB or WIFI.
 */
package com.galdanor.appcomponents.connection;

public enum TransportType {
  USB,
  WIFI
}
