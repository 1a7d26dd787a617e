/*
 * Collects the eighteen views of the progress_form layout: a ConstraintLayout root with a toolbar,
 * an action button, a progress bar, six TextInputLayouts, two image views, four text views, a
 * LinearLayout and a divider. inflate creates the tree from R.layout.progress_form, optionally
 * adds it to a parent and calls bind; bind can also take a tree inflated elsewhere. bind checks
 * the 17 child ids one after another and stops at the first that is absent, so a returned binding
 * has no null fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.widget.TextInputLayout;
import com.google.android.material.button.MaterialButton;

public final class ProgressFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MaterialButton actionButton;

  /**
   * Typed as plain View, so any widget carrying the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextInputLayout inputLayout1;

  @NonNull
  public final TextInputLayout inputLayout2;

  @NonNull
  public final TextInputLayout inputLayout3;

  @NonNull
  public final TextInputLayout inputLayout4;

  @NonNull
  public final TextInputLayout inputLayout5;

  @NonNull
  public final TextInputLayout inputLayout6;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  /**
   * The only text view typed as AppCompatTextView.
   */
  @NonNull
  public final AppCompatTextView textView3;

  @NonNull
  public final TextView textView4;

  /**
   * Parameters follow the lookup order in bind, not field order. Several share a type (six
   * TextInputLayouts, two ImageViews, three TextViews), so swapping two of them still compiles but
   * binds the wrong view. Keep this list and the call in bind in step.
   */
  private ProgressFormBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView imageView1, @NonNull TextInputLayout inputLayout1,
      @NonNull View divider, @NonNull TextView textView1,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout linearLayout,
      @NonNull Toolbar toolbar, @NonNull MaterialButton actionButton,
      @NonNull TextInputLayout inputLayout2, @NonNull TextView textView2,
      @NonNull TextInputLayout inputLayout3, @NonNull TextInputLayout inputLayout4,
      @NonNull ImageView imageView2, @NonNull AppCompatTextView textView3,
      @NonNull TextView textView4, @NonNull TextInputLayout inputLayout5,
      @NonNull TextInputLayout inputLayout6) {
    this.root = root;
    this.actionButton = actionButton;
    this.divider = divider;
    this.inputLayout1 = inputLayout1;
    this.inputLayout2 = inputLayout2;
    this.inputLayout3 = inputLayout3;
    this.inputLayout4 = inputLayout4;
    this.inputLayout5 = inputLayout5;
    this.inputLayout6 = inputLayout6;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.linearLayout = linearLayout;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root as ConstraintLayout so callers can use it without casting.
    return root;
  }

  @NonNull
  public static ProgressFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches, so the root carries no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root, which bind needs. A non-null
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.progress_form, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressFormBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      // Lookup order decides which id gets reported. If image_view_1 is present but input_layout_1
      // is missing, id equals R.id.input_layout_1 at the break, and later views are not searched.
      id = R.id.image_view_1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.input_layout_1;
      TextInputLayout inputLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout1 == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.text_view_1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.input_layout_2;
      TextInputLayout inputLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout2 == null) {
        break missingId;
      }

      id = R.id.text_view_2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.input_layout_3;
      TextInputLayout inputLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout3 == null) {
        break missingId;
      }

      id = R.id.input_layout_4;
      TextInputLayout inputLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout4 == null) {
        break missingId;
      }

      id = R.id.image_view_2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      // The generic lookup takes AppCompatTextView from this declaration, so a view of another
      // type under this id surfaces as a ClassCastException, not as the missing-view exception.
      id = R.id.text_view_3;
      AppCompatTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.text_view_4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.input_layout_5;
      TextInputLayout inputLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout5 == null) {
        break missingId;
      }

      id = R.id.input_layout_6;
      TextInputLayout inputLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout6 == null) {
        break missingId;
      }

      // All 17 lookups succeeded. Arguments go in parameter order, and the cast requires the
      // layout root to be a ConstraintLayout.
      return new ProgressFormBinding((ConstraintLayout) rootView, imageView1, inputLayout1,
          divider, textView1, progressBar, linearLayout, toolbar, actionButton, inputLayout2,
          textView2, inputLayout3, inputLayout4, imageView2, textView3, textView4, inputLayout5,
          inputLayout6);
    }
    // getResourceName returns the full package:type/entry form, so the message ends in id/
    // followed by the missing entry, e.g. id/input_layout_1 for the case traced above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
