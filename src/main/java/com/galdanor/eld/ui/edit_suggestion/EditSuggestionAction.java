package com.galdanor.eld.ui.edit_suggestion;

import kotlin.enums.a_2;

/**
 * Outcome a user picks for an edit suggestion.
 */
public enum EditSuggestionAction {
  ACCEPT,
  REJECT,
  CANCEL;

  private static final P5.a_2 entries = a_2.a(values());
}
