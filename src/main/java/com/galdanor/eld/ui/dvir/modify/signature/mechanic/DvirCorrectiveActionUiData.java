package com.galdanor.eld.ui.dvir.modify.signature.mechanic;

import kotlin.enums.a_2;

/**
 * Choice shown for a corrective action; PLACEHOLDER is the unset state.
 */
public enum DvirCorrectiveActionUiData {
  PLACEHOLDER,
  CORRECTED,
  UNNECESSARY;

  private static final P5.a_2 entries = a_2.a(values());
}
