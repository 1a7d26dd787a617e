package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;

/**
 * View binding for the DTC screen: toolbar, header, content with list and buttons, and the error
 * panel.
 */
public final class ActivityDtcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar dtcToolbar;

  @NonNull
  public final TextView dtcHeaderTextView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView loaderTextView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final RecyclerView dtcRecyclerView;

  @NonNull
  public final DtcButtonsBinding dtcButtons;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final Button backButton;

  private ActivityDtcBinding(@NonNull LinearLayout rootView, @NonNull Toolbar dtcToolbar,
      @NonNull TextView dtcHeaderTextView, @NonNull LinearLayout contentLayout,
      @NonNull TextView loaderTextView, @NonNull TextView messageTextView,
      @NonNull RecyclerView dtcRecyclerView, @NonNull DtcButtonsBinding dtcButtons,
      @NonNull LinearLayout errorLayout, @NonNull Button backButton) {
    this.rootView = rootView;
    this.dtcToolbar = dtcToolbar;
    this.dtcHeaderTextView = dtcHeaderTextView;
    this.contentLayout = contentLayout;
    this.loaderTextView = loaderTextView;
    this.messageTextView = messageTextView;
    this.dtcRecyclerView = dtcRecyclerView;
    this.dtcButtons = dtcButtons;
    this.errorLayout = errorLayout;
    this.backButton = backButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDtcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required when attachToParent is true.
   */
  @NonNull
  public static ActivityDtcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dtc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that is missing.
   */
  @NonNull
  public static ActivityDtcBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dtcToolbar;
      Toolbar dtcToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dtcToolbar == null) {
        break missingId;
      }

      id = R.id.dtcHeaderTextView;
      TextView dtcHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (dtcHeaderTextView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.loaderTextView;
      TextView loaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (loaderTextView == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.dtcRecyclerView;
      RecyclerView dtcRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dtcRecyclerView == null) {
        break missingId;
      }

      id = R.id.dtcButtons;
      View dtcButtons = ViewBindings.findChildViewById(rootView, id);
      if (dtcButtons == null) {
        break missingId;
      }
      DtcButtonsBinding binding_dtcButtons = DtcButtonsBinding.bind(dtcButtons);

      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      return new ActivityDtcBinding((LinearLayout) rootView, dtcToolbar, dtcHeaderTextView,
          contentLayout, loaderTextView, messageTextView, dtcRecyclerView, binding_dtcButtons,
          errorLayout, backButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
