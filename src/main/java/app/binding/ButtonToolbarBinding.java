/*
 * Inflates or wraps the activity_support_faq layout and exposes its root ConstraintLayout, its
 * action button and its toolbar as typed fields. Both inflate overloads end in bind, which
 * resolves each child by ID once, so later code reads these fields instead of searching the
 * hierarchy again.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;

/**
 * Привязка представлений для макета {@code R.layout.activity_support_faq}: кнопка и toolbar.
 */
@SuppressWarnings("unused")
public final class ButtonToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Toolbar toolbar;

  private ButtonToolbarBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final Button actionButton, @NonNull final Toolbar toolbar) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind cast and stored.
    return rootView;
  }

  @NonNull
  public static ButtonToolbarBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonToolbarBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params that fit
    // it, while adding the view is left to the next step.
    final View root = inflater.inflate(R.layout.activity_support_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonToolbarBinding bind(@NonNull final View rootView) {
    // id is set before each lookup so that, when a lookup breaks out of the block, it still names
    // the view that was not found.
    int id;
    missingId: {
      id = R.id.action_button;
      final Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      final Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new ButtonToolbarBinding((ConstraintLayout) rootView, actionButton, toolbar);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the error message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
