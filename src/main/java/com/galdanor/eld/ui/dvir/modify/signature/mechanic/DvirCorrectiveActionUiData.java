/*
 * Lists three corrective-action choices, PLACEHOLDER, CORRECTED and UNNECESSARY, plus a Kotlin
 * entries list built from values() in declaration order.
 */
package com.galdanor.eld.ui.dvir.modify.signature.mechanic;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DvirCorrectiveActionUiData {
  PLACEHOLDER,
  CORRECTED,
  UNNECESSARY;

  private static final EnumEntries<DvirCorrectiveActionUiData> entries = EnumEntriesKt.enumEntries(values());
}
