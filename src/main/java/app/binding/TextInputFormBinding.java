/*
 * Binds a layout rooted at a LinearLayout holding a label TextView, an input layout and its edit
 * text. The inflate methods inflate the layout resource and hand the root to bind. bind resolves
 * the three children by id and returns a binding only when all three exist, otherwise it throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.common.widget.TextInputLayout;
import com.google.android.material.textfield.TextInputEditText;

public final class TextInputFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextInputLayout inputLayout;

  /**
   * inputLayout uses the imported TextInputLayout class, while this field is the Material
   * TextInputEditText, so the two come from different libraries.
   */
  @NonNull
  public final TextInputEditText inputEdit;

  private TextInputFormBinding(@NonNull LinearLayout rootView, @NonNull TextView labelText,
      @NonNull TextInputLayout inputLayout, @NonNull TextInputEditText inputEdit) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.inputLayout = inputLayout;
    this.inputEdit = inputEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextInputFormBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_* attributes are ignored and the returned view is
    // unattached.
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static TextInputFormBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean addChildren) {
    // attachToRoot is false so bind receives the layout root; addChildren true requires a non-null
    // parent, and the view is added before bind can throw.
    View view = inflater.inflate(2131558550, parent, false);
    if (addChildren) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static TextInputFormBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // A null lookup breaks out with id holding the failing value; all three must succeed to reach
    // the return inside the block.
    missingId: {
      id = 2131362264;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131362265;
      TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = 2131362266;
      TextInputEditText inputEdit = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      // Throws ClassCastException if the root handed to bind is not a LinearLayout.
      return new TextInputFormBinding((LinearLayout) rootView, labelText, inputLayout, inputEdit);
    }
    // getResourceName turns the id into a package:type/entry name for the message and throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
