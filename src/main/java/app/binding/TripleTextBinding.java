/*
 * Turns the triple_text layout, rooted at a ConstraintLayout, into final references to three text
 * views. inflate creates and optionally attaches the layout, then bind finds the three ids in
 * order and throws at the first absent one, naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.widget.ExLynkTextView;

public final class TripleTextBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ExLynkTextView boxIdTextView;

  public final ExLynkTextView expirationDateTextView;

  /**
   * Bound from the value_text_view2 id, not an id matching the field name. Since R ids are shared
   * by name, this is the same constant CardItemBinding uses for its valueTextView2.
   */
  public final ExLynkTextView ulogDriverIdTextView;

  private TripleTextBinding(ConstraintLayout rootView, ExLynkTextView boxIdTextView,
      ExLynkTextView expirationDateTextView, ExLynkTextView ulogDriverIdTextView) {
    this.rootView = rootView;
    this.boxIdTextView = boxIdTextView;
    this.expirationDateTextView = expirationDateTextView;
    this.ulogDriverIdTextView = ulogDriverIdTextView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A root that is not a ConstraintLayout throws ClassCastException at the return, after the three
   * lookups pass.
   */
  public static TripleTextBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.boxIdTextView;
      ExLynkTextView boxIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (boxIdTextView == null) {
        break missingId;
      }

      id = R.id.expirationDateTextView;
      ExLynkTextView expirationDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateTextView == null) {
        break missingId;
      }

      id = R.id.value_text_view2;
      ExLynkTextView ulogDriverIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (ulogDriverIdTextView == null) {
        break missingId;
      }

      return new TripleTextBinding((ConstraintLayout) rootView, boxIdTextView, expirationDateTextView,
          ulogDriverIdTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static TripleTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.triple_text, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; bind runs on the root after it is attached.
      parent.addView(root);
    }
    return bind(root);
  }
}
