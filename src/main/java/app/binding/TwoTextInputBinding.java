/*
 * Inflates or binds a LinearLayout screen with two text views, a TextInputLayout with its
 * GaldaNorTextInputEditText, and a toolbar, exposing each as a final field. The inflate overloads
 * hand the root to bind, which checks the five required views in order. It throws a
 * NullPointerException naming the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.common.widget.GaldaNorTextInputEditText;
import com.galdanor.eld.ui.common.widget.TextInputLayout;

public final class TwoTextInputBinding implements ViewBinding {
  private final LinearLayout rootLayout;

  public final TextView firstText;

  public final TextView secondText;

  public final TextInputLayout inputLayout;

  public final GaldaNorTextInputEditText inputEdit;

  public final Toolbar toolbar;

  private TwoTextInputBinding(LinearLayout rootLayout, TextView firstText, TextView secondText,
      TextInputLayout inputLayout, GaldaNorTextInputEditText inputEdit, Toolbar toolbar) {
    this.rootLayout = rootLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.inputLayout = inputLayout;
    this.inputEdit = inputEdit;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent and does not attach, so placing the root is up to the caller.
   */
  public static TwoTextInputBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TwoTextInputBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached and then added by hand, so bind always receives the layout root;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(2131558491, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TwoTextInputBinding bind(View rootView) {
    // id is set before each lookup. If firstText and secondText are found but inputLayout is not,
    // the break leaves inputLayout's ID in id, and inputEdit and toolbar are never searched.
    int id;
    missingId: {
      id = 2131363420;
      TextView firstText = ViewBindings.findChildViewById(rootView, 2131363420);
      if (firstText == null) {
        break missingId;
      }
      id = 2131363421;
      TextView secondText = ViewBindings.findChildViewById(rootView, 2131363421);
      if (secondText == null) {
        break missingId;
      }
      id = 2131363422;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, 2131363422);
      if (inputLayout == null) {
        break missingId;
      }
      id = 2131363423;
      GaldaNorTextInputEditText inputEdit = ViewBindings.findChildViewById(rootView, 2131363423);
      if (inputEdit == null) {
        break missingId;
      }
      id = 2131363424;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, 2131363424);
      if (toolbar == null) {
        break missingId;
      }
      // Reached only when all five lookups returned views; the root must be a LinearLayout or the
      // cast throws.
      return new TwoTextInputBinding((LinearLayout) rootView, firstText, secondText, inputLayout, inputEdit, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
