/*
 * Binds the toolbar_text layout, whose root must be a ConstraintLayout holding a title TextView
 * and a Toolbar. inflate creates the tree, and bind looks up toolbar_title then toolbar_view. It
 * builds the binding only when both exist and otherwise throws a NullPointerException naming the
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;

public final class ToolbarTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final Toolbar toolbarView;

  private ToolbarTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView toolbarTitle,
      @NonNull Toolbar toolbarView) {
    this.rootView = rootView;
    this.toolbarTitle = toolbarTitle;
    this.toolbarView = toolbarView;
  }

  /**
   * Returns ConstraintLayout rather than the LinearLayout of the other bindings in this package,
   * matching the cast done in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is accepted here; only attachToParent true needs a real parent for addView.
    View root = inflater.inflate(R.layout.toolbar_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarTextBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_view;
      Toolbar toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ToolbarTextBinding((ConstraintLayout) rootView, toolbarTitle, toolbarView);
    }
    // For example, a tree with toolbar_title but no toolbar_view reaches here with id set to
    // toolbar_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
