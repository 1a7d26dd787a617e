package notificationlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cuttingedge.adapter2recycler.Modules.AdapterModule;
import com.galdanor.eld.R;
import com.galdanor.eld.state.notification.Notification;
import com.galdanor.eld.state.notification.NotificationProducer;
import com.galdanor.eld.ui.common.TypedViewHolder;
import com.galdanor.eld.ui.notification.NotificationHandlerViewModel;

import app.ui.diff.DiffItem;
import items.ListItem;

/**
 * Shows a notification as a list row; a tap hands the notification's producer to the handler view
 * model, which runs its action.
 */
public class NotificationItemModule
    extends AdapterModule<TypedViewHolder<View>, NotificationItemModule.NotificationItem> {
  private final Context context;
  private final NotificationHandlerViewModel viewModel;

  public NotificationItemModule(Context context, NotificationHandlerViewModel viewModel) {
    this.context = context;
    this.viewModel = viewModel;
  }

  @Override
  public TypedViewHolder<View> createViewHolder(ViewGroup parent) {
    return new TypedViewHolder<>(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_notification, parent, false));
  }

  @Override
  public void bind(TypedViewHolder<View> viewHolder, NotificationItem item) {
    View view = viewHolder.getItemView();
    Notification notification = item.getNotification();
    ((TextView) view.findViewById(R.id.notification_title)).setText(notification.getTitle(context));
    TextView message = view.findViewById(R.id.notification_message);
    message.setText(notification.getMessage(context));
    if (notification.getCode() != null) {
      message.setMaxLines(notification.getCode());
    }
    NotificationProducer producer = notification.getCategory();
    view.setOnClickListener(producer == null ? null : v -> viewModel.processingNotification(producer));
  }

  public static class NotificationItem implements ListItem, DiffItem {
    private final Notification notification;

    public NotificationItem(Notification notification) {
      this.notification = notification;
    }

    public Notification getNotification() {
      return notification;
    }

    @Override
    public boolean isSelectable() {
      return false;
    }

    @Override
    public boolean isSameItem(DiffItem other) {
      return other instanceof NotificationItem;
    }

    @Override
    public boolean isSameContent(DiffItem other) {
      return other instanceof NotificationItem
          && notification.equals(((NotificationItem) other).notification);
    }
  }
}
