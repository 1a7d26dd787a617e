/*
 * Callback for the events screen: one event picked, or one filter code toggled on or off.
 */
package com.galdanor.eld.ui.events;

import com.galdanor.eld.objectutils.entity.EventInfo;

public interface EventInfoListener {
  void onEventSelected(EventInfo eventInfo);

  void onFilterChanged(String code, boolean isSelected);
}
