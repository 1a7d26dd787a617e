/*
 * Keeps the views of the input_field layout reachable as typed final fields: an icon, a label, a
 * TextInputLayout and a TextInputEditText, all under a HorizontalInsetAwareConstraintLayout root.
 * inflate produces the tree from R.layout.input_field and delegates to bind. bind looks up each
 * child by id in the order icon, label, layout, edit text, and reports the first id it cannot
 * find. A binding returned by either path has all four references non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;
import com.galdanor.eld.ui.common.widget.TextInputLayout;
import com.google.android.material.textfield.TextInputEditText;

public final class InputFieldBinding implements ViewBinding {
  @NonNull
  private final HorizontalInsetAwareConstraintLayout root;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextInputEditText inputEditText;

  /**
   * Bound from id input_field_layout rather than an id that matches the field name.
   */
  @NonNull
  public final TextInputLayout inputLayout;

  /**
   * Arguments are positional and follow lookup order, not field order, so the call in bind must
   * pass them the same way.
   */
  private InputFieldBinding(@NonNull HorizontalInsetAwareConstraintLayout root,
      @NonNull AppCompatImageView iconView, @NonNull TextView labelView,
      @NonNull TextInputLayout inputLayout, @NonNull TextInputEditText inputEditText) {
    this.root = root;
    this.iconView = iconView;
    this.labelView = labelView;
    this.inputLayout = inputLayout;
    this.inputEditText = inputEditText;
  }

  @Override
  @NonNull
  public HorizontalInsetAwareConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static InputFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params sized for that
    // parent without adding it to the parent; addView below adds it only on request.
    View root = inflater.inflate(R.layout.input_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFieldBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.icon_view;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.label_view;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.input_field_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // findChildViewById searches every descendant of rootView, so the edit text need not be a
      // direct child of the root.
      id = R.id.input_edit_text;
      TextInputEditText inputEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText == null) {
        break missingId;
      }

      // The cast to HorizontalInsetAwareConstraintLayout throws ClassCastException if the layout
      // root is any other type.
      return new InputFieldBinding((HorizontalInsetAwareConstraintLayout) rootView, iconView,
          labelView, inputLayout, inputEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
