/*
 * Inflates or binds a ConstraintLayout screen with a text view, a linear content layout and a
 * toolbar. The inflate overloads inflate detached, optionally attach to the parent, and call bind.
 * bind looks up the three required views in order and throws a NullPointerException naming the
 * first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextContentBinding implements ViewBinding {
  private final ConstraintLayout rootLayout;

  public final TextView textView;

  public final LinearLayout contentLayout;

  public final Toolbar toolbar;

  private TextContentBinding(ConstraintLayout rootLayout, TextView textView,
      LinearLayout contentLayout, Toolbar toolbar) {
    this.rootLayout = rootLayout;
    this.textView = textView;
    this.contentLayout = contentLayout;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent and leaves the root unattached; the caller must add it to a hierarchy
   * itself.
   */
  public static TextContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TextContentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131558492, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TextContentBinding bind(View rootView) {
    // id is updated before each lookup, so when one returns null the break leaves that view's ID
    // for the error message. For example, a missing contentLayout means toolbar is never searched.
    int id;
    missingId: {
      id = 2131363591;
      TextView textView = ViewBindings.findChildViewById(rootView, 2131363591);
      if (textView == null) {
        break missingId;
      }
      id = 2131363592;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, 2131363592);
      if (contentLayout == null) {
        break missingId;
      }
      id = 2131363593;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, 2131363593);
      if (toolbar == null) {
        break missingId;
      }
      return new TextContentBinding((ConstraintLayout) rootView, textView, contentLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
