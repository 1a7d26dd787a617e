/*
 * Inflates or binds a LinearLayout form that holds a content layout, a button, two
 * TextInputLayouts, an edit field, a toolbar and an instant auto-complete field, and keeps each as
 * a final field. Both inflate overloads end in bind, which looks up every child in a fixed order
 * and throws a NullPointerException naming the first one missing. The root is cast to
 * LinearLayout, so a layout with another root type fails with ClassCastException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.appcomponents.ui.common.widget.InstantAutoCompleteTextView;
import com.galdanor.eld.ui.common.widget.TextInputLayout;
import com.google.android.material.textfield.TextInputEditText;

public final class AutoCompleteFormBinding implements ViewBinding {
  private final LinearLayout rootLayout;

  public final LinearLayout contentLayout;

  public final Button button;

  public final TextInputLayout firstInputLayout;

  public final TextInputEditText inputEdit;

  public final Toolbar toolbar;

  public final TextInputLayout secondInputLayout;

  public final InstantAutoCompleteTextView autoCompleteView;

  private AutoCompleteFormBinding(LinearLayout rootLayout, LinearLayout contentLayout,
      Button button, TextInputLayout firstInputLayout, TextInputEditText inputEdit, Toolbar toolbar,
      TextInputLayout secondInputLayout, InstantAutoCompleteTextView autoCompleteView) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.button = button;
    this.firstInputLayout = firstInputLayout;
    this.inputEdit = inputEdit;
    this.toolbar = toolbar;
    this.secondInputLayout = secondInputLayout;
    this.autoCompleteView = autoCompleteView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates without a parent and leaves the root detached for the caller to place.
   */
  public static AutoCompleteFormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AutoCompleteFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the
    // parent's type while still returning this layout's own root. The root is then added by hand,
    // so bind always gets that root rather than the parent. When attachToParent is true, parent
    // must not be null, because addView is called on it.
    View root = inflater.inflate(2131558493, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AutoCompleteFormBinding bind(View rootView) {
    // id tracks the lookup in progress, and each required view is checked right after its lookup,
    // so the first missing one breaks out with its ID still in id.
    int id;
    missingId: {
      id = 2131363310;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, 2131363310);
      if (contentLayout == null) {
        break missingId;
      }
      id = 2131363311;
      Button button = ViewBindings.findChildViewById(rootView, 2131363311);
      if (button == null) {
        break missingId;
      }
      id = 2131363313;
      TextInputLayout firstInputLayout = ViewBindings.findChildViewById(rootView, 2131363313);
      if (firstInputLayout == null) {
        break missingId;
      }
      id = 2131363314;
      TextInputEditText inputEdit = ViewBindings.findChildViewById(rootView, 2131363314);
      if (inputEdit == null) {
        break missingId;
      }
      id = 2131363315;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, 2131363315);
      if (toolbar == null) {
        break missingId;
      }
      id = 2131363316;
      TextInputLayout secondInputLayout = ViewBindings.findChildViewById(rootView, 2131363316);
      if (secondInputLayout == null) {
        break missingId;
      }
      id = 2131363317;
      InstantAutoCompleteTextView autoCompleteView = ViewBindings.findChildViewById(rootView, 2131363317);
      if (autoCompleteView == null) {
        break missingId;
      }
      // Reached only when all seven lookups succeeded.
      return new AutoCompleteFormBinding((LinearLayout) rootView, contentLayout, button, firstInputLayout, inputEdit, toolbar, secondInputLayout, autoCompleteView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
