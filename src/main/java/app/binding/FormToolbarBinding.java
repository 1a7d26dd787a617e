/*
 * Holds direct references to the views of the form_toolbar layout: a ConstraintLayout root with a
 * button, a text view, a TextInputLayout and a Toolbar. Both inflate overloads build the tree from
 * R.layout.form_toolbar and pass it to bind, which can also be called on a tree inflated
 * elsewhere. bind resolves the four children by id in a fixed order and throws as soon as one is
 * absent, so a returned binding always has every field set.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.widget.TextInputLayout;

public final class FormToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button button;

  @NonNull
  public final TextInputLayout inputLayout;

  /**
   * Filled from the view whose id is hint; the field name does not follow the id.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final Toolbar toolbar;

  private FormToolbarBinding(@NonNull ConstraintLayout root, @NonNull Button button,
      @NonNull TextView textView, @NonNull TextInputLayout inputLayout,
      @NonNull Toolbar toolbar) {
    this.root = root;
    this.button = button;
    this.textView = textView;
    this.inputLayout = inputLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Never attaches: it passes a null parent, so the root also gets no layout params from a parent.
   */
  @NonNull
  public static FormToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so that a non-null parent only lends its layout params.
    // Attaching happens through addView, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.form_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new FormToolbarBinding((ConstraintLayout) rootView, button, textView, inputLayout,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
