/*
 * Empty final class with no members.
 */
package com.galdanor.eld.ui.utils;

public final class UiUtils {

}
