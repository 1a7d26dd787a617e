package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.widget.TextInputLayout;
import com.galdanor.eld.ui.common.widget.TextInputWithIcon;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the layout of the limited event editor: a toolbar over the time, location and comment
 * inputs; the root is a LinearLayout.
 */
public final class ActivityLimitedEditEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar eventEditorToolbar;

  @NonNull
  public final TextInputLayout eventEditorTime;

  @NonNull
  public final TextInputWithIcon iconInput;

  @NonNull
  public final TextInputLayout eventEditorComment;

  private ActivityLimitedEditEventBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar eventEditorToolbar, @NonNull TextInputLayout eventEditorTime,
      @NonNull TextInputWithIcon iconInput, @NonNull TextInputLayout eventEditorComment) {
    this.rootView = rootView;
    this.eventEditorToolbar = eventEditorToolbar;
    this.eventEditorTime = eventEditorTime;
    this.iconInput = iconInput;
    this.eventEditorComment = eventEditorComment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLimitedEditEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLimitedEditEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_limited_edit_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLimitedEditEventBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.eventEditorToolbar;
      Toolbar eventEditorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (eventEditorToolbar == null) {
        break missingId;
      }

      id = R.id.eventEditorTime;
      TextInputLayout eventEditorTime = ViewBindings.findChildViewById(rootView, id);
      if (eventEditorTime == null) {
        break missingId;
      }

      id = R.id.iconInput;
      TextInputWithIcon iconInput = ViewBindings.findChildViewById(rootView, id);
      if (iconInput == null) {
        break missingId;
      }

      id = R.id.eventEditorComment;
      TextInputLayout eventEditorComment = ViewBindings.findChildViewById(rootView, id);
      if (eventEditorComment == null) {
        break missingId;
      }

      return new ActivityLimitedEditEventBinding((LinearLayout) rootView, eventEditorToolbar,
          eventEditorTime, iconInput, eventEditorComment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
