/*
 * Names three outcomes for an edit suggestion, ACCEPT, REJECT and CANCEL, with Kotlin-style
 * entries.
 */
package com.galdanor.eld.ui.edit_suggestion;

import kotlin.enums.EnumEntriesKt;

public enum EditSuggestionAction {
  ACCEPT,
  REJECT,
  CANCEL;

  private static final kotlin.enums.EnumEntries<EditSuggestionAction> entries = EnumEntriesKt.enumEntries(values());
}
