/*
 * Gives typed access to a form layout with a toolbar, two nested LinearLayout containers and six
 * input layouts. The inflate overloads create the input_form layout and pass its root to bind.
 * bind finds all nine child views by ID and builds the binding with the root cast to LinearLayout.
 * A missing view stops binding with a NullPointerException naming the first absent ID in lookup
 * order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.widget.TextInputLayout;

/**
 * Every public field is non-null in a built instance, since bind constructs one only after all
 * nine lookups succeed.
 */
public final class InputFormBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout firstContainer;

  public final TextInputLayout firstInputLayout;

  public final TextInputLayout fourthInputLayout;

  public final TextInputLayout secondInputLayout;

  public final LinearLayout secondContainer;

  public final TextInputLayout sixthInputLayout;

  public final TextInputLayout thirdInputLayout;

  public final Toolbar toolbar;

  public final TextInputLayout fifthInputLayout;

  /**
   * Parameter order differs from field order and must match bind's arguments. Six parameters share
   * the TextInputLayout type, so a swap compiles and misassigns fields.
   */
  private InputFormBinding(LinearLayout rootView, LinearLayout firstContainer,
      TextInputLayout firstInputLayout, TextInputLayout secondInputLayout,
      TextInputLayout thirdInputLayout, TextInputLayout fourthInputLayout,
      TextInputLayout fifthInputLayout, Toolbar toolbar, TextInputLayout sixthInputLayout,
      LinearLayout secondContainer) {
    this.rootView = rootView;
    this.firstContainer = firstContainer;
    this.firstInputLayout = firstInputLayout;
    this.fourthInputLayout = fourthInputLayout;
    this.secondInputLayout = secondInputLayout;
    this.secondContainer = secondContainer;
    this.sixthInputLayout = sixthInputLayout;
    this.thirdInputLayout = thirdInputLayout;
    this.toolbar = toolbar;
    this.fifthInputLayout = fifthInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching gives the root its layout params and keeps the
    // returned view as this layout's root. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.input_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFormBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource name.
    int id;
    // A failed lookup breaks out with id set to the missing ID, and success returns inside the
    // block.
    missingId: {
      id = R.id.firstContainer;
      LinearLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      // The IDs carry a form prefix that the field names drop. The same applies to formToolbar
      // below.
      id = R.id.formFirstInputLayout;
      TextInputLayout firstInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstInputLayout == null) {
        break missingId;
      }

      id = R.id.formSecondInputLayout;
      TextInputLayout secondInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondInputLayout == null) {
        break missingId;
      }

      id = R.id.formThirdInputLayout;
      TextInputLayout thirdInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdInputLayout == null) {
        break missingId;
      }

      id = R.id.formFourthInputLayout;
      TextInputLayout fourthInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthInputLayout == null) {
        break missingId;
      }

      id = R.id.formFifthInputLayout;
      TextInputLayout fifthInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (fifthInputLayout == null) {
        break missingId;
      }

      // The toolbar is checked between the fifth and sixth input layouts. If it and
      // formSixthInputLayout are both absent, the error names formToolbar.
      id = R.id.formToolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.formSixthInputLayout;
      TextInputLayout sixthInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (sixthInputLayout == null) {
        break missingId;
      }

      id = R.id.secondContainer;
      LinearLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new InputFormBinding((LinearLayout) rootView, firstContainer, firstInputLayout,
          secondInputLayout, thirdInputLayout, fourthInputLayout, fifthInputLayout, toolbar,
          sixthInputLayout, secondContainer);
    }
    // The name has the form package:id/entry, for example ending in id/secondContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
