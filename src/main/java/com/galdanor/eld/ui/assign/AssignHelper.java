/*
 * Declares an empty final class with no fields or methods.
 */
package com.galdanor.eld.ui.assign;

public final class AssignHelper {
}
