/*
 * Attaches a presenter to an EventsView2 with bind and detaches it again with unbind.
 */
package com.galdanor.eld.ui.events;

public interface EventsPresenter {
  void bind(EventsView2 view);

  void unbind();
}
