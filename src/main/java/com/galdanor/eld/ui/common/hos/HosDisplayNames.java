/*
 * Picks the text to show for a Canada rule. It uses the description, else the name, else an empty
 * string when the rule or both values are null.
 */
package com.galdanor.eld.ui.common.hos;

import androidx.annotation.Nullable;

import app.eld.model.CanadaRule;

public final class HosDisplayNames {

  public static final String getDisplayName(@Nullable CanadaRule hosRule) {
    String hosName = hosRule != null ? hosRule.getDescription() : null;
    if (hosName == null) {
      hosName = hosRule != null ? hosRule.getName() : null;
    }

    return hosName != null ? hosName : "";
  }
}
