/*
 * Wraps the toolbar_layout layout, a LinearLayout root holding a toolbar and a LinearLayout named
 * content. bind looks up content first and then toolbar, throwing with the resource name of the
 * first one that is absent. inflate always passes its unattached root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;

public final class ToolbarLayoutBinding2 implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout content;

  public final Toolbar toolbar;

  private ToolbarLayoutBinding2(LinearLayout rootView, LinearLayout content, Toolbar toolbar) {
    this.rootView = rootView;
    this.content = content;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ToolbarLayoutBinding2 bind(View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout or the cast throws ClassCastException, even though
      // content is a separate LinearLayout inside it.
      return new ToolbarLayoutBinding2((LinearLayout) rootView, content, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ToolbarLayoutBinding2 inflate(LayoutInflater inflater) {
    // Passes a null parent and no attachment, leaving the caller to add the root wherever it is
    // needed.
    return inflate(inflater, null, false);
  }

  public static ToolbarLayoutBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
