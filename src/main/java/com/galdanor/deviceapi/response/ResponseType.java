/*
 * Two kinds of device response: a message or a notification.
 */
package com.galdanor.deviceapi.response;

public enum ResponseType {
    MESSAGE,
    NOTIFICATION
}
