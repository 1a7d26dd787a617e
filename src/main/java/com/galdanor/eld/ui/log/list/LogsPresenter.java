/*
 * Feeds the logs screen. While attached, it combines a database stream of the current driver's
 * logs with the set of log start times that have notifications, and pushes each distinct
 * combination, sorted, to the view on the main thread. attach also starts a background sync, and
 * refresh runs another whose end stops the view's spinner. detach drops the view and clears the
 * subscriptions held in disposables, so attach and detach are expected to alternate.
 */
package com.galdanor.eld.ui.log.list;

import logging.Logger;

import android.util.Pair;

import app.backpress.AppLogger;
import app.eld.model.DriverInCompanyWithInfo;
import app.eld.model.Log2;
import app.repository.StatusDao;
import com.galdanor.eld.state.AppComponents;
import com.galdanor.eld.state.DriverManager;
import com.galdanor.eld.state.EldState;
import com.galdanor.eld.state.LogId;
import com.galdanor.eld.state.datasync.DataSyncManager;
import com.galdanor.eld.state.notification.Notification;
import com.galdanor.eld.state.notification.NotificationManager;
import com.galdanor.eld.state.notification.detector.LogNotification;
import com.galdanor.eld.ui.utils.TimestampDescComparator;
import database.AppDatabase;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;
import lornedex.TimelineCalculator;
import lornedex.TimelineSplitRules;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class LogsPresenter {
  private static final String TAG = "LogsPresenter";
  private static final Comparator<Log2> DATE_COMPARATOR = new TimestampDescComparator();
  private final DriverManager driverManager = AppComponents.getInstance().getDriverManager();
  private final EldState eldState = AppComponents.getInstance().getEldState();
  private final AppDatabase logService = AppComponents.getInstance().getDatabase();

  private final DataSyncManager dataSyncManager =
      AppComponents.getInstance().getDataSyncManager();
  /**
   * Read once in the constructor, so a driver change after creation is not seen by this instance.
   */
  private final DriverInCompanyWithInfo currentDriver;
  private final CompositeDisposable disposables = new CompositeDisposable();
  private LogsView view;
  private final NotificationManager notificationManager =
      AppComponents.getInstance().getNotificationManager();

  LogsPresenter() {
    this.currentDriver = driverManager.getCurrentDriver();
  }

  public void attach(LogsView view) {
    this.view = view;
    Long companyId = eldState.getCompany().getId();
    // Without a driver or a company id nothing is subscribed and the view receives no logs.
    if ((currentDriver != null) && (companyId != null)) {
      StatusDao dao = logService.ecmDao();

      TimelineSplitRules filter = new TimelineSplitRules(currentDriver, eldState.getCompany());

      Observable<List<Log2>> logDates =
          dao.observeStatusesByTrip(
                  currentDriver.getInfoId(), companyId,

                  TimelineCalculator.logStartAfterDays(filter, 14));
      Observable<Set<Long>> notifications = loadNotificationLogIds();

      // combineLatest emits only once both streams have emitted, then again on each change of
      // either.
      disposables.add(
          Observable.combineLatest(
                  logDates,
                  notifications,
                  (logs, logIds) -> {
                    List<Log2> list = new ArrayList<>(logs);
                    // Sorted on a copy so the emitted database list is not modified.
                    Collections.sort(list, DATE_COMPARATOR);
                    return Pair.create(list, logIds);
                  })
              .distinctUntilChanged()
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(pair -> deliverLogs(filter, pair), e -> Logger.log(TAG, e)));
        // This sync is not added to disposables, so detach does not cancel it; success is ignored
        // and failures are only logged.
        dataSyncManager.sync(currentDriver, "on logs list shown")
              .subscribe(
                        Functions.EMPTY_ACTION,
                  e -> AppLogger.getInstance().error(TAG, e));
    }
  }

  private void deliverLogs(TimelineSplitRules filter, Pair<List<Log2>, Set<Long>> pair) {
    final List<Log2> list = pair.first;
    final Set<Long> logIds = pair.second;
    // A null view means the presenter was detached, so the result is dropped.
    if (view != null) {
      view.showLogs(list, logIds, filter);
    }
  }

  private Observable<Set<Long>> loadNotificationLogIds() {
    return notificationManager
        .getNotifications()
        .map(
            notifications -> {
              List<LogId> logIds = new ArrayList<>();
              for (Notification notification : notifications) {
                if (notification instanceof LogNotification) {
                  logIds.add(((LogNotification) notification).getLogId());
                }
              }
              // Sorting by segment start removes any dependence on the manager's order before
              // distinctUntilChanged compares successive lists.
              Collections.sort(logIds, (a, b) -> Long.compare(a.getSegmentStart(), b.getSegmentStart()));
              return logIds;
            })
        .distinctUntilChanged()
        .map(
            logIds -> {
              // Only segment starts are kept; the view matches them against each log's start time.
              Set<Long> list = new HashSet<>();
              for (LogId logId : logIds) {
                list.add(logId.getSegmentStart());
              }
              return list;
            });
  }

  public void detach() {
    this.view = null;
    // Clearing keeps the CompositeDisposable reusable, so the next attach can add to it.
    disposables.clear();
  }

  public void openLog(LogId logId) {
    if (this.view != null) {
      view.openLog(logId);
    }
  }

  /**
   * Rules come from the driver manager at call time, unlike the rules built inside attach.
   */
  TimelineSplitRules getFilter() {
    return driverManager.getTimelineSplitRules();
  }

  public void refresh() {
    if (currentDriver != null) {
      // Added to disposables, so detach cancels a refresh in flight, and onPause then hides the
      // spinner instead.
      disposables.add(

          dataSyncManager
              .sync(currentDriver, "on logs list refresh")
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(this::finishRefresh, this::handleRefreshError));
    }
  }

  private void finishRefresh() {
    if (view != null) {
      view.hideSwipeRefresh();
    }
  }

  /**
   * Errors stop the spinner and are shown only if the view is still attached.
   */
  private void handleRefreshError(Throwable throwable) {
    if (view != null) {
      view.hideSwipeRefresh();
      view.showError(throwable);
    }
  }
}
