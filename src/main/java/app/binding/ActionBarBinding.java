/*
 * Holds typed references to the views of one layout whose root is a LinearLayout: two buttons, a
 * label, a toolbar and a content layout. Both inflate overloads build the view tree from a layout
 * resource and pass its root to bind. bind looks up each child by id and either returns a binding
 * with all five set or throws, naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final TextView label;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout contentLayout;

  private ActionBarBinding(@NonNull LinearLayout rootView, @NonNull Button firstButton,
      @NonNull TextView label, @NonNull Button secondButton, @NonNull Toolbar toolbar,
      @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.label = label;
    this.secondButton = secondButton;
    this.toolbar = toolbar;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build the root's layout params for that
    // parent, and the attach happens by hand below. If attachToParent is true, parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(2131558486, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ActionBarBinding.bind(root);
  }

  @NonNull
  public static ActionBarBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id holding the view that was
    // missing. The views are checked in the order written, so only the first missing one is
    // reported.
    missingId: {
      id = 2131362056;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131362057;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = 2131362058;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131362059;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131363307;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a LinearLayout, so any other root throws
      // ClassCastException here even when every child was found.
      return new ActionBarBinding((LinearLayout) rootView, firstButton, label, secondButton,
          toolbar, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
