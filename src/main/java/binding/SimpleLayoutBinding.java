/*
 * Wraps the simple_layout layout, whose ConstraintLayout root must contain a TextView and a
 * LinearLayout under two required ids. inflate creates the views and passes the root to bind. bind
 * returns a binding only if both views are found and otherwise throws naming the missing one.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galdanor.eld.R;

public final class SimpleLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView simpleLayoutTitle;

  @NonNull
  public final LinearLayout simpleLayoutContainer;

  private SimpleLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView simpleLayoutTitle, @NonNull LinearLayout simpleLayoutContainer) {
    this.rootView = rootView;
    this.simpleLayoutTitle = simpleLayoutTitle;
    this.simpleLayoutContainer = simpleLayoutContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_layout, parent, false);
    // With attachToParent true, parent must be non-null; with false, parent only supplies layout
    // parameters.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id naming that view, for example the container's
    // id when the title was found but the container was not.
    missingId: {
      id = R.id.simpleLayoutTitle;
      TextView simpleLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (simpleLayoutTitle == null) {
        break missingId;
      }

      id = R.id.simpleLayoutContainer;
      LinearLayout simpleLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (simpleLayoutContainer == null) {
        break missingId;
      }

      // The root itself is not looked up, only cast, so a root that is not a ConstraintLayout
      // throws ClassCastException.
      return new SimpleLayoutBinding((ConstraintLayout) rootView, simpleLayoutTitle,
          simpleLayoutContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
