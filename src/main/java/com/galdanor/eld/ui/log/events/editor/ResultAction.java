/*
 * Two possible result actions: EXIT or NOTHING.
 */
package com.galdanor.eld.ui.log.events.editor;

public enum ResultAction {
  EXIT,
  NOTHING
}
