/*
 * Wraps a RelativeLayout that holds four buttons in typed fields, so callers can reach the buttons
 * without their own findViewById calls. Only bind is offered. It looks up each required child by
 * id in a fixed order. It builds the binding once all four are found, and otherwise throws naming
 * the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;

import com.galdanor.eld.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionButtonsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton primaryButton;

  /**
   * Filled in bind from the view with id R.id.secondaryButton, not an id matching this field's
   * name.
   */
  @NonNull
  public final AppCompatImageButton imageButton;

  /**
   * Filled in bind from the view with id R.id.tertiaryButton.
   */
  @NonNull
  public final Button secondaryButton;

  /**
   * Filled in bind from the view with id R.id.quaternaryButton.
   */
  @NonNull
  public final Button tertiaryButton;

  private ActionButtonsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton primaryButton, @NonNull AppCompatImageButton imageButton,
      @NonNull Button secondaryButton, @NonNull Button tertiaryButton) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.imageButton = imageButton;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionButtonsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.primaryButton;
      AppCompatButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      AppCompatImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.tertiaryButton;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.quaternaryButton;
      Button tertiaryButton = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryButton == null) {
        break missingId;
      }

      // The cast needs the root itself to be a RelativeLayout; any other root type throws
      // ClassCastException here, even after all four lookups have succeeded.
      return new ActionButtonsBinding((RelativeLayout) rootView, primaryButton, imageButton,
          secondaryButton, tertiaryButton);
    }
    // This is reached only through a break, so id holds the id of the lookup that failed.
    // getResourceName turns it into package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
