/*
 * Inflates or binds a ConstraintLayout screen with a button, a text view, a TextInputLayout and a
 * toolbar, keeping each as a final field. The inflate overloads inflate the layout resource
 * detached, optionally add it to the parent and hand it to bind. bind checks the four required
 * views in order and throws a NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.common.widget.TextInputLayout;

public final class ButtonFormBinding implements ViewBinding {
  private final ConstraintLayout rootLayout;

  public final Button button;

  public final TextView textView;

  public final TextInputLayout inputLayout;

  public final Toolbar toolbar;

  private ButtonFormBinding(ConstraintLayout rootLayout, Button button, TextView textView,
      TextInputLayout inputLayout, Toolbar toolbar) {
    this.rootLayout = rootLayout;
    this.button = button;
    this.textView = textView;
    this.inputLayout = inputLayout;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static ButtonFormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ButtonFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached and then calling addView keeps the returned view as the layout's root
    // even when it is attached. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(2131558425, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ButtonFormBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131362259;
      Button button = ViewBindings.findChildViewById(rootView, 2131362259);
      if (button == null) {
        break missingId;
      }
      id = 2131363476;
      TextView textView = ViewBindings.findChildViewById(rootView, 2131363476);
      if (textView == null) {
        break missingId;
      }
      id = 2131363482;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, 2131363482);
      if (inputLayout == null) {
        break missingId;
      }
      id = 2131363508;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, 2131363508);
      if (toolbar == null) {
        break missingId;
      }
      return new ButtonFormBinding((ConstraintLayout) rootView, button, textView, inputLayout, toolbar);
    }
    // For example, if button and textView are found but inputLayout is not, id still holds
    // inputLayout's ID and its resource name is reported; toolbar is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
