/*
 * Binds a form layout rooted at a ConstraintLayout with fifteen required children: text inputs,
 * labels, two images, a progress bar, a toolbar and an action button. inflate and
 * inflateWithParent inflate the layout resource and hand the root to bind. bind resolves each
 * child by id into a final public field, then builds the binding through the private constructor.
 * If any child is missing, bind throws instead of returning a partly filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.common.widget.TextInputLayout;
import com.google.android.material.button.MaterialButton;

public final class FormWithProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  /**
   * All six input-layout fields use the imported TextInputLayout class rather than the Material
   * library one, so callers get that class's methods directly.
   */
  @NonNull
  public final TextInputLayout firstInputLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextInputLayout secondInputLayout;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextInputLayout thirdInputLayout;

  @NonNull
  public final TextInputLayout fourthInputLayout;

  @NonNull
  public final ImageView secondIconImage;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextInputLayout fifthInputLayout;

  @NonNull
  public final TextInputLayout sixthInputLayout;

  /**
   * Reachable only from bind, after each child has been found and cast, so no field is ever null.
   */
  private FormWithProgressBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
      @NonNull TextInputLayout firstInputLayout, @NonNull TextView firstText,
      @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar,
      @NonNull MaterialButton actionButton, @NonNull TextInputLayout secondInputLayout,
      @NonNull TextView secondText, @NonNull TextInputLayout thirdInputLayout,
      @NonNull TextInputLayout fourthInputLayout, @NonNull ImageView secondIconImage,
      @NonNull TextView thirdText, @NonNull TextView fourthText,
      @NonNull TextInputLayout fifthInputLayout, @NonNull TextInputLayout sixthInputLayout) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.firstInputLayout = firstInputLayout;
    this.firstText = firstText;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.actionButton = actionButton;
    this.secondInputLayout = secondInputLayout;
    this.secondText = secondText;
    this.thirdInputLayout = thirdInputLayout;
    this.fourthInputLayout = fourthInputLayout;
    this.secondIconImage = secondIconImage;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthInputLayout = fifthInputLayout;
    this.sixthInputLayout = sixthInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to bind, the view to attach to a window or parent.
    return rootView;
  }

  @NonNull
  public static FormWithProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_* attributes are not applied and the view is
    // left unattached.
    return inflateWithParent(inflater, null, false);
  }

  /**
   * When addChildren is true, parent must be non-null or addView throws NullPointerException; when
   * it is false, parent only supplies layout params.
   */
  @NonNull
  public static FormWithProgressBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean addChildren) {
    // attachToRoot is false so the returned view is this layout's root, which bind requires rather
    // than parent.
    View view = inflater.inflate(2131558437, parent, false);
    // Attaching happens before bind, so a bind failure leaves the inflated view inside parent.
    if (addChildren) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FormWithProgressBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // On any null lookup, control leaves this block with id holding the failing value; only a
    // complete pass reaches the return inside it.
    missingId: {
      id = 2131362016;
      // A child whose id matches but whose class differs throws ClassCastException here rather
      // than being reported as missing.
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131362368;
      TextInputLayout firstInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstInputLayout == null) {
        break missingId;
      }

      id = 2131362769;
      TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131363127;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131363508;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131363594;
      MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131363595;
      TextInputLayout secondInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondInputLayout == null) {
        break missingId;
      }

      id = 2131363598;
      TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131363605;
      TextInputLayout thirdInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (thirdInputLayout == null) {
        break missingId;
      }

      id = 2131363608;
      TextInputLayout fourthInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (fourthInputLayout == null) {
        break missingId;
      }

      id = 2131363613;
      ImageView secondIconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondIconImage == null) {
        break missingId;
      }

      id = 2131363614;
      TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131363615;
      TextView fourthText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = 2131363617;
      TextInputLayout fifthInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (fifthInputLayout == null) {
        break missingId;
      }

      id = 2131363620;
      TextInputLayout sixthInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (sixthInputLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root handed to bind is not a ConstraintLayout.
      return new FormWithProgressBinding((ConstraintLayout) rootView, iconImage, firstInputLayout,
          firstText, progressBar, toolbar, actionButton, secondInputLayout, secondText,
          thirdInputLayout, fourthInputLayout, secondIconImage, thirdText, fourthText,
          fifthInputLayout, sixthInputLayout);
    }
    // Resolves the failing id to its package:type/entry name for the message; an id unknown to the
    // resources makes getResourceName throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a missing view as a NullPointerException whose message ends with that resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
