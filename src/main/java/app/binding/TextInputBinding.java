/*
 * Binds the text_input layout's input layout, its toolbar and a TextView bound from
 * web_edit_text_scanned. Both inflate overloads end in bind. bind checks these three ids, casts
 * the root to LinearLayout and builds the binding, or throws a NullPointerException naming the
 * first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.widget.TextInputLayout;

public final class TextInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Declared as a plain TextView, so only TextView methods are reachable through it even if the
   * layout uses a subclass.
   */
  @NonNull
  public final TextView webEditTextScanned;

  private TextInputBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout inputLayout,
      @NonNull Toolbar toolbar, @NonNull TextView webEditTextScanned) {
    this.rootView = rootView;
    this.inputLayout = inputLayout;
    this.toolbar = toolbar;
    this.webEditTextScanned = webEditTextScanned;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attachment happens in the next step.
    View root = inflater.inflate(R.layout.text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextInputBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // web_edit_text_scanned is checked before input_layout and toolbar_view, so with all three
      // absent the message names it.
      id = R.id.web_edit_text_scanned;
      TextView webEditTextScanned = ViewBindings.findChildViewById(rootView, id);
      if (webEditTextScanned == null) {
        break missingId;
      }

      id = R.id.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_view;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Succeeds only for a LinearLayout root; other root types throw ClassCastException.
      return new TextInputBinding((LinearLayout) rootView, inputLayout, toolbar, webEditTextScanned);
    }
    // id holds the failing lookup's id, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
