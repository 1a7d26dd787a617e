/*
 * Empty final class with no members.
 */
package com.galdanor.appcomponents.ui.common.widget;

public final class WidgetUtils
{
}
