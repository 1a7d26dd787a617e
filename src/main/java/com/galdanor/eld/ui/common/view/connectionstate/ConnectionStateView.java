/*
 * Shows the single connection problem pushed by its presenter as a clickable banner, and opens a
 * matching screen when tapped. Construction inflates the layout, looks up the title and
 * description views, and creates a ConnectionPresenterImpl. Attaching to a window binds that
 * presenter and installs the click handler; detaching unbinds it. setProblem stores the problem
 * and hides the whole view when it is null; otherwise it picks one or two string resources for the
 * text. The click handler reads the stored problem at tap time, so it acts on the last value
 * setProblem received.
 */
package com.galdanor.eld.ui.common.view.connectionstate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdanor.appcomponents.ui.common.ThrottledClickListenersKt;
import com.galdanor.deviceapi.DeviceGeneration;
import com.galdanor.eld.R;
import com.galdanor.eld.state.AppComponents;
import com.galdanor.eld.state.AutoAgentController;
import com.galdanor.eld.state.ELDSystem;
import com.galdanor.eld.ui.connect.ConnectionSlaveActivity;
import com.galdanor.eld.ui.connect.OnboardingBaseActivity;
import com.galdanor.eld.ui.connect.OnboardingConfiguration;
import com.galdanor.eld.ui.connect.SomethingWrongActivity;
import com.galdanor.eld.ui.connect.UnsupportedDeviceActivity;
import com.galdanor.eld.ui.connect.UsbNoPermissionActivity;
import com.galdanor.eld.ui.connect.UsbWrongServiceActivity;
import com.galdanor.eld.ui.connect.VehicleConnectingActivity;
import com.galdanor.eld.ui.connect.VehicleNotIdentifiedActivity;
import com.galdanor.eld.ui.connect.VehicleNotSupportedActivity;
import com.galdanor.eld.ui.connect.selectaatype.SelectAATypeActivity;
import com.galdanor.eld.ui.connect.subscription.SubscriptionNotActiveActivity;
import com.galdanor.eld.ui.logdetails.editor.add.LogDetailsAddActivity;

import javax.annotation.CheckForNull;

public final class ConnectionStateView extends RelativeLayout implements ConnectionView {
  @NonNull private final AutoAgentController autoAgentController;
  /**
   * Last value from setProblem; null means nothing is shown and taps do nothing.
   */
  @CheckForNull private ELDSystem.Problem problem;
  @CheckForNull private ConnectionPresenter presenter;
  @CheckForNull private View root;
  @CheckForNull private TextView titleView;
  @CheckForNull private TextView descriptionView;

  public ConnectionStateView(Context context) {
    this(context, null);
  }

  public ConnectionStateView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ConnectionStateView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.autoAgentController = AppComponents.getInstance().getAutoAgentController();

    // Inflates into this view itself, so init can find the container among its children.
    View.inflate(getContext(), R.layout.view_connection_state, this);
    init();
  }

  private void init() {
    root = findViewById(R.id.connection_state_container);
    titleView = root.findViewById(R.id.connection_state_title);
    descriptionView = root.findViewById(R.id.connection_state_description);
    // One presenter per view instance; it stays unbound until the view is attached.
    presenter = new ConnectionPresenterImpl();
  }

  /**
   * Hides the description because a previous problem may have left one visible.
   */
  private void setTitle(int title) {
    descriptionView.setVisibility(GONE);
    titleView.setVisibility(VISIBLE);
    titleView.setText(title);
  }

  /**
   * Shows both views, undoing any description hiding done earlier by setTitle.
   */
  private void setTitleAndDescription(int title, int description) {
    titleView.setVisibility(VISIBLE);
    descriptionView.setVisibility(VISIBLE);

    titleView.setText(title);
    descriptionView.setText(description);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Binding here and unbinding in onDetachedFromWindow ties the subscription to the window
    // lifetime; each re-attach binds again.
    presenter.bind(this);
    // The listener goes on the container rather than on this view and is replaced on every attach;
    // setEnabled forwards to the same container.
    ThrottledClickListenersKt.setClickListener(
        root,
        v -> {
          if (problem == null) {
            return;
          }
          Context context = getContext();
          // Each problem opens its own screen, except that both USB remote-service cases share
          // one; any other value does nothing.
          switch (problem) {
            case NO_CONNECTION:
              // When the controller already knows a device generation, onboarding starts directly
              // with it; with none, SelectAATypeActivity is opened instead.
              DeviceGeneration deviceGeneration =
                  autoAgentController.getDeviceGenerationFlow().getValue();
              if (deviceGeneration != null) {
                OnboardingBaseActivity.startOnboardingActivity(
                    context,
                    deviceGeneration,
                    new OnboardingConfiguration(
                        true, true, OnboardingConfiguration.BackType.BACK));
              } else {
                SelectAATypeActivity.startMe(context);
              }
              break;

            case UNKNOWN_VEHICLE:
              VehicleNotIdentifiedActivity.startMe(context);
              break;
            case MALFORMED_VEHICLE_DATA:
              SomethingWrongActivity.startMe(context);
              break;
            case VEHICLE_CONNECTING:
              VehicleConnectingActivity.startMe(context);
              break;
            case VEHICLE_NOT_SUPPORTED:
              VehicleNotSupportedActivity.startMe(context);
              break;
            case UPDATE_LOG_DETAILS_REQUIRED:
              LogDetailsAddActivity.Companion.start(context);
              break;
            case CONNECTION_SLAVE:
              ConnectionSlaveActivity.startMe(context);
              break;
            case UNSUPPORTED_DEVICE:
              UnsupportedDeviceActivity.startMe(context);
              break;
            case SUBSCRIPTION_NOT_ACTIVE:
              SubscriptionNotActiveActivity.Companion.start(context);
              break;
            case USB_NO_PERMISSION:
              UsbNoPermissionActivity.startMe(context);
              break;
            case USB_REMOTE_SERVICE_UNSUPPORTED:
            case USB_REMOTE_SERVICE_OUTDATED:
              UsbWrongServiceActivity.startMe(context);
              break;

            default:
              break;
          }
        });
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    presenter.unbind();
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Also enables the container, since the container, not this view, owns the click listener.
    root.setEnabled(enabled);
  }

  @Override
  public void setProblem(@Nullable ELDSystem.Problem problem) {
    // Stored before the null check, so a null also clears what a tap acts on.
    this.problem = problem;
    if (problem != null) {
      setVisibility(VISIBLE);
    } else {
      setVisibility(GONE);
      return;
    }

    // UNKNOWN_VEHICLE and MALFORMED_VEHICLE_DATA share one title here, although a tap sends them
    // to different screens. The default branch hides the view for problems that have no text
    // mapping.
    switch (problem) {
      case NO_CONNECTION:
        setTitle(R.string.connection_no_connection);
        break;

      case UNKNOWN_VEHICLE:
      case MALFORMED_VEHICLE_DATA:
        setTitle(R.string.connection_no_info);
        break;

      case VEHICLE_CONNECTING:
        setTitleAndDescription(
            R.string.connection_vehicle_connecting_title,
            R.string.connection_vehicle_connecting_description);
        break;

      case VEHICLE_NOT_SUPPORTED:
        setTitle(R.string.connection_vehicle_not_supported);
        break;

      case UPDATE_LOG_DETAILS_REQUIRED:
        setTitleAndDescription(
            R.string.connection_update_log_details, R.string.connection_update_log_details_desc);
        break;

      case CONNECTION_SLAVE:
        setTitle(R.string.connection_slave);
        break;

      case UNSUPPORTED_DEVICE:
        setTitle(R.string.connection_unsupported_device);
        break;

      case SUBSCRIPTION_NOT_ACTIVE:
        setTitleAndDescription(
            R.string.connection_subscription_not_active,
            R.string.connection_subscription_not_active_desc);
        break;

      case USB_NO_PERMISSION:
        // Reuses the no-connection title and adds a USB permission description.
        setTitleAndDescription(R.string.connection_no_connection, R.string.connection_usb_no_permission_desc);
        break;

      case USB_REMOTE_SERVICE_UNSUPPORTED:
      case USB_REMOTE_SERVICE_OUTDATED:
        setTitle(R.string.connection_no_connection);
        break;

      default:
        setVisibility(GONE);
        break;
    }
  }
}
