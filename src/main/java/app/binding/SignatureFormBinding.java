/*
 * Gives typed access to the views of the signature_form layout. These are a toolbar, top and
 * bottom inset-aware panels, a scroll view, an icon, a hint text, a text input with its
 * TextInputLayout, a divider and a SignatureView. inflate, with or without a parent, hands the
 * inflated view to bind. bind looks up all ten children by id and throws naming the first one that
 * is absent. The fields are final, so a binding keeps the views found at bind time; views swapped
 * into the tree later are not reflected.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.view.SignatureView;
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;
import com.galdanor.eld.ui.common.widget.TextInputLayout;
import com.google.android.material.textfield.TextInputEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SignatureFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.bottom_panel; topPanel likewise uses R.id.top_panel.
   */
  @NonNull
  public final HorizontalInsetAwareConstraintLayout bottomPanel;

  /**
   * Typed as plain View, so a view of any class placed under R.id.divider satisfies bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatTextView hintText;

  /**
   * Typed as the project's own TextInputLayout class named in the imports, while textInput uses
   * the Material TextInputEditText.
   */
  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final SignatureView signatureView;

  /**
   * Looked up under R.id.signatureToolbar.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputEditText textInput;

  @NonNull
  public final HorizontalInsetAwareConstraintLayout topPanel;

  /**
   * Parameters follow field order, which differs from the lookup order in bind. bottomPanel and
   * topPanel share a type, so swapping those two arguments would compile unnoticed.
   */
  private SignatureFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalInsetAwareConstraintLayout bottomPanel, @NonNull View divider,
      @NonNull AppCompatImageView iconImage, @NonNull ScrollView scrollView,
      @NonNull AppCompatTextView hintText, @NonNull TextInputLayout inputLayout,
      @NonNull SignatureView signatureView, @NonNull Toolbar toolbar,
      @NonNull TextInputEditText textInput, @NonNull HorizontalInsetAwareConstraintLayout topPanel) {
    this.rootView = rootView;
    this.bottomPanel = bottomPanel;
    this.divider = divider;
    this.iconImage = iconImage;
    this.scrollView = scrollView;
    this.hintText = hintText;
    this.inputLayout = inputLayout;
    this.signatureView = signatureView;
    this.toolbar = toolbar;
    this.textInput = textInput;
    this.topPanel = topPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignatureFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignatureFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; it is added by hand below. bind then receives the
    // same root whether or not it was attached.
    View root = inflater.inflate(R.layout.signature_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignatureFormBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order decides which id is reported when several views are missing: iconImage is
      // checked first and signatureView last.
      id = R.id.iconImage;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.signatureToolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.textInput;
      TextInputEditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.bottom_panel;
      HorizontalInsetAwareConstraintLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.hintText;
      AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.top_panel;
      HorizontalInsetAwareConstraintLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.signatureView;
      SignatureView signatureView = ViewBindings.findChildViewById(rootView, id);
      if (signatureView == null) {
        break missingId;
      }

      // Reached only when all ten children were found; the root itself must be a ConstraintLayout
      // or this cast fails.
      return new SignatureFormBinding((ConstraintLayout) rootView, bottomPanel, divider, iconImage,
          scrollView, hintText, inputLayout, signatureView, toolbar, textInput, topPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
