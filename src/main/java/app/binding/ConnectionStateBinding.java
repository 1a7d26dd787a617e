/*
 * Turns the connection_state layout, rooted at a ConstraintLayout, into one object with final
 * references to its ten child views. Both inflate overloads create the layout and pass the root to
 * bind; the shorter one uses no parent. bind finds each child by id in declaration order and
 * throws at the first absent one, naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.view.connectionstate.ConnectionStateView;

public final class ConnectionStateBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout connectionContainer;

  public final TextView connectionTextView;

  public final ConnectionStateView deviceStateView;

  public final Button loginButton;

  public final Button openNotificationsButton;

  public final TextView processingTextView;

  public final Button refreshButton;

  /**
   * Its id, reset_subtitle_textview, is the only snake_case id this binding looks up; the rest are
   * camelCase.
   */
  public final TextView resetSubtitleTextview;

  public final ImageView resetSuccessImageView;

  public final ConstraintLayout resetSuccessLayout;

  private ConnectionStateBinding(ConstraintLayout rootView, ConstraintLayout connectionContainer,
      TextView connectionTextView, ConnectionStateView deviceStateView, Button loginButton,
      Button openNotificationsButton, TextView processingTextView, Button refreshButton,
      TextView resetSubtitleTextview, ImageView resetSuccessImageView,
      ConstraintLayout resetSuccessLayout) {
    this.rootView = rootView;
    this.connectionContainer = connectionContainer;
    this.connectionTextView = connectionTextView;
    this.deviceStateView = deviceStateView;
    this.loginButton = loginButton;
    this.openNotificationsButton = openNotificationsButton;
    this.processingTextView = processingTextView;
    this.refreshButton = refreshButton;
    this.resetSubtitleTextview = resetSubtitleTextview;
    this.resetSuccessImageView = resetSuccessImageView;
    this.resetSuccessLayout = resetSuccessLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root is cast to ConstraintLayout only at the return. A root of another type therefore
   * throws ClassCastException after all ten lookups succeed, while a missing child throws
   * NullPointerException first.
   */
  public static ConnectionStateBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return and leaves id at the lookup that failed.
    missingId: {
      id = R.id.connectionContainer;
      ConstraintLayout connectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (connectionContainer == null) {
        break missingId;
      }

      id = R.id.connectionTextView;
      TextView connectionTextView = ViewBindings.findChildViewById(rootView, id);
      if (connectionTextView == null) {
        break missingId;
      }

      id = R.id.deviceStateView;
      // The generic lookup is cast to ConnectionStateView here, so a view with this id but a
      // different class throws ClassCastException rather than being reported missing.
      ConnectionStateView deviceStateView = ViewBindings.findChildViewById(rootView, id);
      if (deviceStateView == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.openNotificationsButton;
      Button openNotificationsButton = ViewBindings.findChildViewById(rootView, id);
      if (openNotificationsButton == null) {
        break missingId;
      }

      id = R.id.processingTextView;
      TextView processingTextView = ViewBindings.findChildViewById(rootView, id);
      if (processingTextView == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      Button refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.reset_subtitle_textview;
      TextView resetSubtitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (resetSubtitleTextview == null) {
        break missingId;
      }

      id = R.id.resetSuccessImageView;
      ImageView resetSuccessImageView = ViewBindings.findChildViewById(rootView, id);
      if (resetSuccessImageView == null) {
        break missingId;
      }

      id = R.id.resetSuccessLayout;
      ConstraintLayout resetSuccessLayout = ViewBindings.findChildViewById(rootView, id);
      if (resetSuccessLayout == null) {
        break missingId;
      }

      return new ConnectionStateBinding((ConstraintLayout) rootView, connectionContainer, connectionTextView,
          deviceStateView, loginButton, openNotificationsButton, processingTextView, refreshButton,
          resetSubtitleTextview, resetSuccessImageView, resetSuccessLayout);
    }
    // getResourceName yields the qualified package:type/entry name of the failing id for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * With no parent, the inflater builds no parent-based layout parameters for the root and nothing
   * is attached.
   */
  public static ConnectionStateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ConnectionStateBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the root, not the parent, comes back; a non-null parent is still
    // used for layout parameters.
    View root = inflater.inflate(R.layout.connection_state, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; the null-parent overload always passes false.
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws with the root already added to parent.
    return bind(root);
  }
}
