/*
 * Turns the inset_row layout, rooted at a HorizontalInsetAwareConstraintLayout, into final
 * references to an image view and two text views. inflate creates the layout and optionally adds
 * it to a parent. bind then finds each child by id and throws at the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;

public final class InsetRowBinding implements ViewBinding {
  private final HorizontalInsetAwareConstraintLayout rootView;

  /**
   * Bound from the uloadImageView id, whose spelling differs from the field name.
   */
  public final ImageView ulogImageView;

  public final TextView uniqueIdTextView;

  public final TextView uniqueIdTitleTextView;

  private InsetRowBinding(HorizontalInsetAwareConstraintLayout rootView, ImageView ulogImageView,
      TextView uniqueIdTextView, TextView uniqueIdTitleTextView) {
    this.rootView = rootView;
    this.ulogImageView = ulogImageView;
    this.uniqueIdTextView = uniqueIdTextView;
    this.uniqueIdTitleTextView = uniqueIdTitleTextView;
  }

  @Override
  public HorizontalInsetAwareConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a HorizontalInsetAwareConstraintLayout; the cast at the return throws
   * ClassCastException otherwise, after all three lookups pass.
   */
  public static InsetRowBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.uloadImageView;
      ImageView ulogImageView = ViewBindings.findChildViewById(rootView, id);
      if (ulogImageView == null) {
        break missingId;
      }

      id = R.id.uniqueIdTextView;
      TextView uniqueIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (uniqueIdTextView == null) {
        break missingId;
      }

      id = R.id.uniqueIdTitleTextView;
      TextView uniqueIdTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (uniqueIdTitleTextView == null) {
        break missingId;
      }

      return new InsetRowBinding((HorizontalInsetAwareConstraintLayout) rootView, ulogImageView,
          uniqueIdTextView, uniqueIdTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * No overload without a parent exists here; passing null and false yields a detached row.
   */
  public static InsetRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.inset_row, parent, false);
    // attachToParent true needs a non-null parent; bind then runs on the attached root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
