/*
 * Empty final class with no fields or methods; it cannot be subclassed.
 */
package com.galdanor.appcomponents.ui.common;

public final class CommonUi {
}
