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

import com.galdanor.eld.R;

/**
 * View binding for the change operating zone screen: toolbar and one row each for driver and co-
 * driver.
 */
public final class ActivityChangeOperatingZoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView changeOzDesc;

  @NonNull
  public final LinearLayout driverOzRootView;

  @NonNull
  public final TextView driverOzLabel;

  @NonNull
  public final TextView driverOzDesc;

  @NonNull
  public final LinearLayout codriverOzRootView;

  @NonNull
  public final TextView codriverOzLabel;

  @NonNull
  public final TextView codriverOzDesc;

  private ActivityChangeOperatingZoneBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbar, @NonNull TextView changeOzDesc,
      @NonNull LinearLayout driverOzRootView, @NonNull TextView driverOzLabel,
      @NonNull TextView driverOzDesc, @NonNull LinearLayout codriverOzRootView,
      @NonNull TextView codriverOzLabel, @NonNull TextView codriverOzDesc) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.changeOzDesc = changeOzDesc;
    this.driverOzRootView = driverOzRootView;
    this.driverOzLabel = driverOzLabel;
    this.driverOzDesc = driverOzDesc;
    this.codriverOzRootView = codriverOzRootView;
    this.codriverOzLabel = codriverOzLabel;
    this.codriverOzDesc = codriverOzDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeOperatingZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required when attachToParent is true.
   */
  @NonNull
  public static ActivityChangeOperatingZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_change_operating_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that is missing.
   */
  @NonNull
  public static ActivityChangeOperatingZoneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.changeOzDesc;
      TextView changeOzDesc = ViewBindings.findChildViewById(rootView, id);
      if (changeOzDesc == null) {
        break missingId;
      }

      id = R.id.driverOzRootView;
      LinearLayout driverOzRootView = ViewBindings.findChildViewById(rootView, id);
      if (driverOzRootView == null) {
        break missingId;
      }

      id = R.id.driverOzLabel;
      TextView driverOzLabel = ViewBindings.findChildViewById(rootView, id);
      if (driverOzLabel == null) {
        break missingId;
      }

      id = R.id.driverOzDesc;
      TextView driverOzDesc = ViewBindings.findChildViewById(rootView, id);
      if (driverOzDesc == null) {
        break missingId;
      }

      id = R.id.codriverOzRootView;
      LinearLayout codriverOzRootView = ViewBindings.findChildViewById(rootView, id);
      if (codriverOzRootView == null) {
        break missingId;
      }

      id = R.id.codriverOzLabel;
      TextView codriverOzLabel = ViewBindings.findChildViewById(rootView, id);
      if (codriverOzLabel == null) {
        break missingId;
      }

      id = R.id.codriverOzDesc;
      TextView codriverOzDesc = ViewBindings.findChildViewById(rootView, id);
      if (codriverOzDesc == null) {
        break missingId;
      }

      return new ActivityChangeOperatingZoneBinding((LinearLayout) rootView, toolbar, changeOzDesc,
          driverOzRootView, driverOzLabel, driverOzDesc, codriverOzRootView, codriverOzLabel,
          codriverOzDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
