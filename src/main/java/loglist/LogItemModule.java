package loglist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cuttingedge.adapter2recycler.Modules.AdapterModule;
import com.cuttingedge.adapter2recycler.Modules.ItemClickPlugin;
import com.galdanor.eld.state.LogId;
import com.galdanor.eld.ui.common.TypedViewHolder;
import com.galdanor.eld.ui.log.list.item.LogItemView;
import com.galdanor.eld.ui.log.list.item.LogState;
import com.galdanor.eld.ui.utils.DateRangeFormatter;

import app.eld.model.Log2;
import app.ui.diff.DiffItem;
import items.ListItem;
import lornedex.TimelineSplitRules;

/**
 * One row per log of the logs list: the log's day, with a confirmed icon for a certified log and an
 * unconfirmed one for a log a notification points at. A tap goes to onItemClick.
 */
public abstract class LogItemModule
    extends AdapterModule<TypedViewHolder<LogItemView>, LogItemModule.LogItem>
    implements ItemClickPlugin<LogItemModule.LogItem> {
  private final DateRangeFormatter formatter;
  private final TimelineSplitRules filter;

  public LogItemModule(DateRangeFormatter formatter, TimelineSplitRules filter) {
    this.formatter = formatter;
    this.filter = filter;
  }

  public abstract void onItemClick(LogItem item);

  @Override
  public void onItemClicked(LogItem item) {
    onItemClick(item);
  }

  @Override
  public TypedViewHolder<LogItemView> createViewHolder(ViewGroup parent) {
    LogItemView view = new LogItemView(parent.getContext());
    view.setLayoutParams(new RecyclerView.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return new TypedViewHolder<>(view);
  }

  @Override
  public void bind(TypedViewHolder<LogItemView> viewHolder, LogItem item) {
    TimelineSplitRules rules = item.filter != null ? item.filter : filter;
    LogState state = item.log.isCertified() ? LogState.CONFIRMED_STATE
        : item.hasNotification ? LogState.UNCONFIRMED_STATE : null;
    viewHolder.getItemView().setLog(
        formatter.formatStartDateOrDefault(item.log.getStartDateTime(), rules, true), state);
  }

  public static class LogItem implements ListItem, DiffItem {
    private final Log2 log;
    private final boolean hasNotification;
    private final TimelineSplitRules filter;

    public LogItem(Log2 log, boolean hasNotification, TimelineSplitRules filter) {
      this.log = log;
      this.hasNotification = hasNotification;
      this.filter = filter;
    }

    public LogId getLogId() {
      return new LogId(log);
    }

    @Override
    public boolean isSameItem(DiffItem other) {
      return other instanceof LogItem && getLogId().equals(((LogItem) other).getLogId());
    }

    @Override
    public boolean isSameContent(DiffItem other) {
      if (!(other instanceof LogItem)) return false;
      LogItem item = (LogItem) other;
      return hasNotification == item.hasNotification
          && log.isCertified() == item.log.isCertified()
          && log.getStartDateTime() == item.log.getStartDateTime()
          && log.getEndDateTime() == item.log.getEndDateTime();
    }
  }
}
