/*
 * Inflates or binds a layout whose root is a HorizontalInsetAwareFrameLayout holding one required
 * HighlightedNoteView, exposed as noteView. Only the three-argument inflate exists, so callers
 * always pass a parent and an attach flag.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareFrameLayout;
import com.galdanor.eld.ui.common.widget.HighlightedNoteView;

public final class HighlightedNoteBinding implements ViewBinding {
  private final HorizontalInsetAwareFrameLayout rootView;

  public final HighlightedNoteView noteView;

  private HighlightedNoteBinding(HorizontalInsetAwareFrameLayout rootView,
      HighlightedNoteView noteView) {
    this.rootView = rootView;
    this.noteView = noteView;
  }

  @Override
  public HorizontalInsetAwareFrameLayout getRoot() {
    return rootView;
  }

  public static HighlightedNoteBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached and attached by hand, so bind receives the layout's root; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(2131558748, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HighlightedNoteBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131362637;
      HighlightedNoteView noteView = ViewBindings.findChildViewById(rootView, 2131362637);
      if (noteView == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the root is not a HorizontalInsetAwareFrameLayout.
      return new HighlightedNoteBinding((HorizontalInsetAwareFrameLayout) rootView, noteView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
