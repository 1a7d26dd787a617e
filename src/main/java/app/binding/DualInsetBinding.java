/*
 * Wraps the views of the dual_inset layout in typed, final fields so callers reach the toolbar and
 * the two icon, text and inset groups without repeated lookups. Callers either inflate the layout
 * through one of the inflate overloads or pass an existing view tree to bind. Both routes end in
 * bind, which resolves every child view before it calls the private constructor, so an instance
 * never holds a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;

public final class DualInsetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final HorizontalInsetAwareConstraintLayout firstInset;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final HorizontalInsetAwareConstraintLayout secondInset;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final Toolbar toolbar;

  private DualInsetBinding(@NonNull LinearLayout rootView, @NonNull ImageView firstIcon,
      @NonNull HorizontalInsetAwareConstraintLayout firstInset, @NonNull TextView firstText,
      @NonNull ImageView secondIcon,
      @NonNull HorizontalInsetAwareConstraintLayout secondInset, @NonNull TextView secondText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.firstInset = firstInset;
    this.firstText = firstText;
    this.secondIcon = secondIcon;
    this.secondInset = secondInset;
    this.secondText = secondText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DualInsetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DualInsetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always giving false lets the parent supply the root's layout params but
    // leaves attaching to the next step. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.dual_inset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DualInsetBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the view that
    // failed. The checks run in this order: if firstIcon and secondText are both absent, the
    // message names firstIcon.
    missingId: {
      id = R.id.dual_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.firstIcon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.firstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.secondIcon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.secondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.firstInset;
      HorizontalInsetAwareConstraintLayout firstInset = ViewBindings.findChildViewById(rootView, id);
      if (firstInset == null) {
        break missingId;
      }

      id = R.id.secondInset;
      HorizontalInsetAwareConstraintLayout secondInset = ViewBindings.findChildViewById(rootView, id);
      if (secondInset == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DualInsetBinding((LinearLayout) rootView, firstIcon, firstInset, firstText,
          secondIcon, secondInset, secondText, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
