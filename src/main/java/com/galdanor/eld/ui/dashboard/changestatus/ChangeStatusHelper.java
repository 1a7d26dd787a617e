/*
 * Declares a final class that has no fields or methods.
 */
package com.galdanor.eld.ui.dashboard.changestatus;

public final class ChangeStatusHelper {
}
