/*
 * Keeps direct references to the views of the edit_form layout so callers can reach them without
 * looking each one up themselves. Either inflate overload builds the view tree and hands its root
 * to bind. bind finds each of the eight required children by id, casts the root to LinearLayout
 * and stores everything in final fields through the private constructor. A missing child makes
 * bind throw a NullPointerException naming that id, so no binding exists with a child left unset.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.widget.GaldaNorTextInputEditText;
import com.galdanor.eld.ui.common.widget.TextInputLayout;
import com.galdanor.eld.ui.common.widget.TextInputWithIcon;
import com.google.android.material.textfield.TextInputEditText;

public final class EditFormBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout inputLayoutOne;

  @NonNull
  public final TextInputWithIcon inputWithIcon;

  @NonNull
  public final GaldaNorTextInputEditText labeledEditOne;

  @NonNull
  public final GaldaNorTextInputEditText labeledEditTwo;

  @NonNull
  public final TextInputLayout layoutPassword;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final ScrollView viewContainer;

  @NonNull
  public final TextInputEditText webEditTextPassword;

  private EditFormBinding2(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout inputLayoutOne, @NonNull TextInputWithIcon inputWithIcon,
      @NonNull GaldaNorTextInputEditText labeledEditOne,
      @NonNull GaldaNorTextInputEditText labeledEditTwo, @NonNull TextInputLayout layoutPassword,
      @NonNull TextInputEditText webEditTextPassword,
      @NonNull androidx.appcompat.widget.Toolbar toolbar, @NonNull ScrollView viewContainer) {
    this.rootView = rootView;
    this.inputLayoutOne = inputLayoutOne;
    this.inputWithIcon = inputWithIcon;
    this.labeledEditOne = labeledEditOne;
    this.labeledEditTwo = labeledEditTwo;
    this.layoutPassword = layoutPassword;
    this.webEditTextPassword = webEditTextPassword;
    this.toolbar = toolbar;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditFormBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout_ attributes are dropped; use the three-argument overload when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditFormBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build matching layout params; attachToRoot is false so
    // insertion is left to the flag below, and attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.edit_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditFormBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // findChildViewById searches only below rootView, so a root that is not a ViewGroup fails at
    // the first lookup, input_layout_one.
    missingId: {
      id = R.id.input_layout_one;
      TextInputLayout inputLayoutOne = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutOne == null) {
        break missingId;
      }

      id = R.id.input_with_icon;
      TextInputWithIcon inputWithIcon = ViewBindings.findChildViewById(rootView, id);
      if (inputWithIcon == null) {
        break missingId;
      }

      id = R.id.labeled_edit_one;
      GaldaNorTextInputEditText labeledEditOne = ViewBindings.findChildViewById(rootView, id);
      if (labeledEditOne == null) {
        break missingId;
      }

      id = R.id.labeled_edit_two;
      GaldaNorTextInputEditText labeledEditTwo = ViewBindings.findChildViewById(rootView, id);
      if (labeledEditTwo == null) {
        break missingId;
      }

      id = R.id.layout_password;
      TextInputLayout layoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassword == null) {
        break missingId;
      }

      id = R.id.web_edit_text_password;
      TextInputEditText webEditTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (webEditTextPassword == null) {
        break missingId;
      }

      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_container;
      ScrollView viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here even though every child was found.
      return new EditFormBinding2((LinearLayout) rootView, inputLayoutOne, inputWithIcon,
          labeledEditOne, labeledEditTwo, layoutPassword, webEditTextPassword, toolbar,
          viewContainer);
    }
    // Reached only through a break, so id is the first lookup that returned null, e.g.
    // labeled_edit_two when the three before it were found; getResourceName gives its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
