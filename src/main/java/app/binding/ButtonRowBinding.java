/*
 * Wraps a view tree that has already been inflated and whose root is a LinearLayout, giving typed
 * access to two nested layouts and a button. There is no inflate method, so callers inflate or
 * include the layout themselves and pass its root to bind. bind checks the three ids in the order
 * written and throws, naming the first one it does not find.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final LinearLayout secondLayout;

  private ButtonRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout firstLayout,
      @NonNull Button actionButton, @NonNull LinearLayout secondLayout) {
    this.rootView = rootView;
    this.firstLayout = firstLayout;
    this.actionButton = actionButton;
    this.secondLayout = secondLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131363142;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = 2131363180;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131363181;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout; any other type throws
      // ClassCastException after all three lookups succeed.
      return new ButtonRowBinding((LinearLayout) rootView, firstLayout, actionButton, secondLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
