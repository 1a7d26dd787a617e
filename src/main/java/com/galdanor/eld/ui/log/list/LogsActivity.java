/*
 * Shows the driver's logs as a list, with an optional notification row at the top, and refreshes
 * them by swipe. LogsPresenter pushes sorted logs into showLogs, and NotificationPresenterImpl
 * pushes the first simple notification into showNotification or calls hideNotification. Both
 * presenters are attached in onResume and detached in onPause, so the list only updates while the
 * screen is resumed. Row clicks go back through LogsPresenter to openLog, and the certify menu
 * item opens log selection.
 */
package com.galdanor.eld.ui.log.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cuttingedge.adapter2recycler.Adapter.ModularAdapter;
import com.cuttingedge.adapter2recycler.Adapter.ModularAdapterBuilder;
import com.galdanor.appcomponents.ui.common.dialog.ConfirmDialog;
import com.galdanor.eld.R;
import com.galdanor.eld.state.LogId;
import com.galdanor.eld.state.notification.Notification;
import com.galdanor.eld.ui.BaseMenuActivity;
import com.galdanor.eld.ui.common.ProgressDialog;
import com.galdanor.eld.ui.common.TypedViewHolder;
import com.galdanor.eld.ui.common.view.inset.InsetHelper;
import com.galdanor.eld.ui.log.LogActivity;
import com.galdanor.eld.ui.log.certify.select_logs.SelectLogsActivity;
import com.galdanor.eld.ui.menu.MenuItem;
import com.galdanor.eld.ui.notification.NotificationHandlerViewModel;
import com.galdanor.eld.ui.utils.DateRangeFormatter;

import app.eld.model.Log2;
import app.ui.diff.ListDiffCallback;
import loglist.LogItemModule;
import notificationlist.NotificationItemModule;
import notificationlist.NotificationItemModule.NotificationItem;
import lornedex.TimelineSplitRules;
import items.ListItem;
import notifier.NotificationPresenter;
import notifier.NotificationView;
import dialogs.ErrorDialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class LogsActivity extends BaseMenuActivity implements LogsView, NotificationView {
  private static final String CLOSED_DRAWER_EXTRA = "CLOSED_DRAWER_EXTRA";
  private static final String EXTRA_RECYCLER_LAYOUT_STATE = "LogsActivity.RECYCLER_LAYOUT_STATE";

  /**
   * Holds notification and log rows in one list; the methods below keep a notification row, when
   * present, at index 0.
   */
  private ModularAdapter<TypedViewHolder, ListItem> adapter;
  private SwipeRefreshLayout swipeRefresh;
  private RecyclerView recyclerView;
  /**
   * Layout state from a saved bundle, applied once by the first showLogs after recreation.
   */
  private Parcelable savedRecyclerLayoutState;
  /**
   * Created with the activity, so one presenter serves this instance across pause and resume.
   */
  private LogsPresenter logsPresenter = new LogsPresenter();
  private NotificationPresenter notificationPresenter = new NotificationPresenterImpl();

  public static void startMe(Context context) {
    startMe(context, false);
  }

  public static void startMe(Context context, boolean closeDrawer) {
    Intent myIntent = new Intent(context, LogsActivity.class);
    // With single top, an instance already on top receives the intent in onNewIntent instead of
    // being recreated.
    myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    myIntent.putExtra(CLOSED_DRAWER_EXTRA, closeDrawer);
    context.startActivity(myIntent);
  }

  @Override
  protected MenuItem getRelatedMenuItem() {
    return MenuItem.LOGS;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_logs);
    Toolbar toolbar = findViewById(R.id.logs_toolbar);
    swipeRefresh = findViewById(R.id.logs_swipe_refresh);

    setToolbarView(toolbar);
    InsetHelper.applyInsets(this, toolbar, swipeRefresh);

    NotificationHandlerViewModel notificationHandlerViewModel =
            new ViewModelProvider(this).get(NotificationHandlerViewModel.class);

    recyclerView = findViewById(R.id.logs_recycler);
    // The casts assume a linear layout manager and a SimpleItemAnimator are already set on the
    // recycler.
    final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    recyclerView.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));
    SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
    // Disabling change animations keeps rows that are rebound after a diff from flashing.
    animator.setSupportsChangeAnimations(false);
    adapter = new ModularAdapterBuilder<TypedViewHolder, ListItem>(recyclerView, new ArrayList<>()).build();

    // The module's filter comes from the presenter's driver manager, while each row built in
    // showLogs carries the filter delivered with the logs.
    new LogItemModule(new DateRangeFormatter(this), logsPresenter.getFilter()) {
      @Override
      public void onItemClick(LogItemModule.LogItem item) {
        getLogsPresenter(LogsActivity.this).openLog(item.getLogId());
      }
    }.attachTo(adapter);

    // A pull starts a sync; the presenter hides the spinner when it finishes or fails.
    swipeRefresh.setOnRefreshListener(() -> logsPresenter.refresh());

    new NotificationItemModule(this, notificationHandlerViewModel).attachTo(adapter);
    // Each emitted notification acts on this activity, and the loading flag shows or hides the
    // progress dialog.
    notificationHandlerViewModel
        .getNotifications()
        .observe(this, notification -> notification.perform(LogsActivity.this));
    notificationHandlerViewModel
        .getLoading()
        .observe(
            this,
            loading -> {
              if (loading) {
                ProgressDialog.show(getSupportFragmentManager());
              } else {
                ProgressDialog.hide(getSupportFragmentManager());
              }
            });
    // Only keep the layout state here; restoring it waits until showLogs has filled the adapter.
    if (savedInstanceState != null) {
      savedRecyclerLayoutState = savedInstanceState.getParcelable(EXTRA_RECYCLER_LAYOUT_STATE);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    getMenuInflater().inflate(R.menu.menu_logs, menu);
    return true;
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // An existing instance closes its drawer here when asked to.
    if (intent.getBooleanExtra(CLOSED_DRAWER_EXTRA, false)) {
      closeDrawerIfNeeded();
    }
  }

  @Override
  public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() != R.id.menu_logs_certify) {
      return super.onOptionsItemSelected(item);
    }
    SelectLogsActivity.startMe(this);
    return true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Detaching clears both presenters' subscriptions, so no updates reach the view while paused,
    // and any visible spinner is stopped.
    logsPresenter.detach();
    notificationPresenter.unbind();
    hideSwipeRefresh();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Attaching starts fresh subscriptions and, in LogsPresenter, a background sync.
    logsPresenter.attach(this);
    notificationPresenter.bind(this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the scroll position so a recreated activity can restore it in showLogs.
    if (recyclerView.getLayoutManager() != null) {
      outState.putParcelable(
          EXTRA_RECYCLER_LAYOUT_STATE, recyclerView.getLayoutManager().onSaveInstanceState());
    }
  }

  @Override
  public void showLogs(
      List<Log2> logs, Set<Long> notifications, TimelineSplitRules filter) {
    // A log is marked when its start time is among the notified segment starts.
    List<ListItem> listItem = new ArrayList<>();
    for (Log2 log : logs) {
      listItem.add(
          new LogItemModule.LogItem(
              log, notifications.contains(log.getStartDateTime()), filter));
    }

    // An empty adapter means the first load, so rows are added without diffing.
    if (adapter.getItemCount() == 0) {
      adapter.addItems(listItem);
      adapter.notifyDataSetChanged();
    } else {
      // The notification row is not part of the presenter's data, so it is carried over to index 0
      // of the new list before diffing, which keeps it from being removed.
      NotificationItem notificationItem = findNotificationItem(adapter);
      if (notificationItem != null) {
        listItem.add(0, notificationItem);
      }

      // The diff is computed against the old list before the swap, then dispatched afterwards.
      DiffUtil.DiffResult diffResult =
          DiffUtil.calculateDiff(new ListDiffCallback(adapter.getList(), listItem));
      adapter.swap(listItem, false);
      diffResult.dispatchUpdatesTo(adapter);
    }

    // Cleared after use so later updates do not reset the scroll position.
    if (savedRecyclerLayoutState != null && recyclerView.getLayoutManager() != null) {
      recyclerView.getLayoutManager().onRestoreInstanceState(savedRecyclerLayoutState);
      savedRecyclerLayoutState = null;
    }
  }

  @Override
  public void openLog(LogId logId) {
    LogActivity.openEvents(this, logId);
  }

  @Override
  public void hideSwipeRefresh() {
    swipeRefresh.setRefreshing(false);
  }

  @Override
  public void showNotification(Notification notification) {
    List<ListItem> listItem =
        Collections.singletonList(new NotificationItem(notification));
    if (adapter.getItemCount() == 0) {
      adapter.addItems(listItem);
      adapter.notifyDataSetChanged();
    } else {
      // The diff covers only the notification slot, old row or nothing against the new row; since
      // that slot is index 0, its positions match the adapter's.
      NotificationItem oldItem = findNotificationItem(adapter);
      List<ListItem> oldItemList;
      if (oldItem != null) {
        oldItemList = Collections.singletonList(oldItem);
      } else {
        oldItemList = Collections.emptyList();
      }

      DiffUtil.DiffResult diffResult =
          DiffUtil.calculateDiff(new ListDiffCallback(oldItemList, listItem));
      adapter.removeItems(oldItemList);
      adapter.addItems(0, listItem);
      diffResult.dispatchUpdatesTo(adapter);
    }
  }

  @Override
  public void hideNotification() {
    NotificationItem notificationItem = findNotificationItem(adapter);
    if (notificationItem != null) {
      adapter.removeItem(notificationItem);
      // Position 0 is correct because findNotificationItem only looks at the first row.
      adapter.notifyItemRemoved(0);
    }
  }

  /**
   * Returns the first row if it is a notification row, otherwise null, including for an empty
   * adapter.
   */
  private static NotificationItem findNotificationItem(
      ModularAdapter<TypedViewHolder, ListItem> adapter) {
    if (adapter.getItemCount() > 0) {
      ListItem item = adapter.getList().get(0);
      if (item instanceof NotificationItem) {
        return (NotificationItem) item;
      }
    }
    return null;
  }

  /**
   * Call before onResume binds, since the presenter being replaced is not unbound here.
   */
  public void setPresenter(NotificationPresenter presenter) {
    this.notificationPresenter = presenter;
  }

  public void showError(int messageId) {
    ConfirmDialog.show(this, getString(messageId));
  }

  @Override
  public void showError(Throwable result) {
    ErrorDialogs.createErrorDialog(this, result).show(getSupportFragmentManager());
  }

  /**
   * Lets the anonymous row module reach the presenter; clicks reach openLog only while the
   * presenter is attached.
   */
  static LogsPresenter getLogsPresenter(LogsActivity activity) {
    return activity.logsPresenter;
  }
}
