/*
 * Contract that LogsPresenter drives: it takes sorted logs with notified start times and split
 * rules, opens a log, stops the refresh spinner, and shows errors.
 */
package com.galdanor.eld.ui.log.list;

import com.galdanor.eld.state.LogId;
import com.galdanor.eld.ui.common.widget.ErrorDisplay;

import app.eld.model.Log2;
import lornedex.TimelineSplitRules;

import java.util.List;
import java.util.Set;

public interface LogsView extends ErrorDisplay {
  void showLogs(List<Log2> logs, Set<Long> notifications, TimelineSplitRules filter);

  void openLog(LogId logId);

  void hideSwipeRefresh();
}
