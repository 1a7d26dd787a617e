/*
 * Three-value enum of Wi-Fi states, ordered NOT_CONNECTED, NO_INTERNET, then HAS_INTERNET.
 */
package com.galdanor.appcomponents.network;

public enum WiFiState {
  NOT_CONNECTED,
  NO_INTERNET,
  HAS_INTERNET
}
