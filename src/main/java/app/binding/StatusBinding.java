/*
 * Gives typed access to a layout whose LinearLayout root holds three StatusView children and a
 * toolbar. inflate builds the tree from a layout resource and hands its root to bind. bind returns
 * a binding only when all four ids are found; otherwise it throws, naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.dashboard.eldstatus.StatusView;

public final class StatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StatusView statusOne;

  @NonNull
  public final StatusView statusTwo;

  @NonNull
  public final StatusView statusThree;

  @NonNull
  public final Toolbar toolbar;

  private StatusBinding(@NonNull LinearLayout rootView, @NonNull StatusView statusOne,
      @NonNull StatusView statusTwo, @NonNull StatusView statusThree, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.statusOne = statusOne;
    this.statusTwo = statusTwo;
    this.statusThree = statusThree;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params without attaching; the attach, when requested, is the
    // addView below and needs a non-null parent.
    View root = inflater.inflate(2131558422, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return StatusBinding.bind(root);
  }

  @NonNull
  public static StatusBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so after a break id names the first of the four views
    // that was absent, and the later ones are skipped.
    missingId: {
      id = 2131363394;
      StatusView statusOne = ViewBindings.findChildViewById(rootView, id);
      if (statusOne == null) {
        break missingId;
      }

      id = 2131363395;
      StatusView statusTwo = ViewBindings.findChildViewById(rootView, id);
      if (statusTwo == null) {
        break missingId;
      }

      id = 2131363398;
      StatusView statusThree = ViewBindings.findChildViewById(rootView, id);
      if (statusThree == null) {
        break missingId;
      }

      id = 2131363405;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, or ClassCastException is thrown.
      return new StatusBinding((LinearLayout) rootView, statusOne, statusTwo, statusThree, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
