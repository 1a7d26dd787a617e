/*
 * Collects the recycler_list layout's title, inset panel, RecyclerView, toolbar and action button
 * under a ConstraintLayout root into one object. Inflation is routed through bind, which walks the
 * five IDs in a fixed order. It constructs the binding only when each lookup succeeds; otherwise
 * it throws, naming the first missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;

public final class RecyclerListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button action;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final HorizontalInsetAwareConstraintLayout panel;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  private RecyclerListBinding(@NonNull ConstraintLayout rootView, @NonNull Button action,
      @NonNull RecyclerView list, @NonNull HorizontalInsetAwareConstraintLayout panel,
      @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.action = action;
    this.list = list;
    this.panel = panel;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the parent is required, since addView is called on it directly.
    View root = inflater.inflate(R.layout.recycler_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.panel;
      HorizontalInsetAwareConstraintLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      // The RecyclerView is found under list_root and the toolbar under list_toolbar, so these
      // field names do not match the resource names used here or in the error message.
      id = R.id.list_root;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The action button is looked up last, so a missing action is only reported if title, panel,
      // list and toolbar were all found.
      id = R.id.action;
      Button action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      // The constructor takes its arguments in a different order from the lookups. The root must
      // be a ConstraintLayout for the cast to succeed.
      return new RecyclerListBinding((ConstraintLayout) rootView, action, list, panel, title,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
