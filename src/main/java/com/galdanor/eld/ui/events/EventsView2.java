/*
 * Events view that can show errors and scroll to the item with a given id.
 */
package com.galdanor.eld.ui.events;

import com.galdanor.eld.ui.common.widget.ErrorDisplay;

public interface EventsView2 extends ErrorDisplay {
  void scrollTo(long id);
}
