package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import com.galdanor.eld.R;

/**
 * Binds activity_troubleshooting_clear: the toolbar, the compliance message, the header of what
 * is cleared, its time and the driver's comment.
 */
public final class ActivityTroubleshootingClearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar troubleshootingClearToolbar;

  @NonNull
  public final TextView headerView;

  @NonNull
  public final TroubleshootingClearHeaderBinding header;

  @NonNull
  public final TextView eventClearedLabel;

  @NonNull
  public final TroubleshootingClearTimeBinding includedLayout;

  @NonNull
  public final TextView commentLabel;

  @NonNull
  public final TextInputLayout comment;

  private ActivityTroubleshootingClearBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar troubleshootingClearToolbar, @NonNull TextView headerView,
      @NonNull TroubleshootingClearHeaderBinding header, @NonNull TextView eventClearedLabel,
      @NonNull TroubleshootingClearTimeBinding includedLayout, @NonNull TextView commentLabel,
      @NonNull TextInputLayout comment) {
    this.rootView = rootView;
    this.troubleshootingClearToolbar = troubleshootingClearToolbar;
    this.headerView = headerView;
    this.header = header;
    this.eventClearedLabel = eventClearedLabel;
    this.includedLayout = includedLayout;
    this.commentLabel = commentLabel;
    this.comment = comment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTroubleshootingClearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTroubleshootingClearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_troubleshooting_clear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTroubleshootingClearBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.troubleshooting_clear_toolbar;
      Toolbar troubleshootingClearToolbar = ViewBindings.findChildViewById(rootView, id);
      if (troubleshootingClearToolbar == null) {
        break missingId;
      }

      id = R.id.header_view;
      TextView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.header;
      View headerRoot = ViewBindings.findChildViewById(rootView, id);
      if (headerRoot == null) {
        break missingId;
      }
      TroubleshootingClearHeaderBinding header = TroubleshootingClearHeaderBinding.bind(headerRoot);

      id = R.id.event_cleared_label;
      TextView eventClearedLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventClearedLabel == null) {
        break missingId;
      }

      id = R.id.included_layout;
      View includedRoot = ViewBindings.findChildViewById(rootView, id);
      if (includedRoot == null) {
        break missingId;
      }
      TroubleshootingClearTimeBinding includedLayout = TroubleshootingClearTimeBinding.bind(includedRoot);

      id = R.id.comment_label;
      TextView commentLabel = ViewBindings.findChildViewById(rootView, id);
      if (commentLabel == null) {
        break missingId;
      }

      id = R.id.comment;
      TextInputLayout comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      return new ActivityTroubleshootingClearBinding((LinearLayout) rootView,
          troubleshootingClearToolbar, headerView, header, eventClearedLabel, includedLayout,
          commentLabel, comment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
