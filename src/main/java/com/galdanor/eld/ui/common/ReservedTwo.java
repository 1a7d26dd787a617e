/*
 * Declares an empty final class with no fields or methods.
 */
package com.galdanor.eld.ui.common;

public final class ReservedTwo
{
}
