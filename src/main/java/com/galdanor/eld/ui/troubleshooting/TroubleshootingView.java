/*
 * Screen operations a troubleshooting presenter calls: titles, placeholder, events with a timeline
 * split rule, alerts and follow-up screens.
 */
package com.galdanor.eld.ui.troubleshooting;

import java.util.List;

import lornedex.TimelineSplitRules;

public interface TroubleshootingView<T> {
    void initUi(int titleRes, int subtitleRes);

    void showPlaceholder();

    void showData(List<T> events, TimelineSplitRules splitRule);

    void showAlert(Integer id, String text);

    void showMissingDataEventsActivity(T event);

    void showClearActivity(T event);
}
