/*
 * Gives typed access to an edit form made of a toolbar, two spinners, an auto-complete field,
 * several text inputs with their input layouts, and a guideline. The inflate overloads create the
 * layout and delegate to bind. bind looks up twenty-four child views by ID in a fixed order and
 * passes them to the private constructor, with the root cast to LinearLayout. Every one of these
 * views is required, the guideline included. The first absent ID stops binding with a
 * NullPointerException that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.appcomponents.ui.common.widget.InstantAutoCompleteTextView;
import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.widget.GaldaNorTextInputEditText;
import com.galdanor.eld.ui.common.widget.TextInputLayout;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Each public field is non-null in any instance, because bind only constructs one after all
 * twenty-four lookups have succeeded.
 */
public final class EditFormBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final InstantAutoCompleteTextView autoCompleteText;

  public final TextInputLayout autoCompleteLayout;

  public final GaldaNorTextInputEditText fifthInput;

  public final TextInputLayout fifthInputLayout;

  public final TextInputLayout fourthInputLayout;

  /**
   * Required here, unlike the optional guideline of the dashboard panel, so a layout without the
   * guideline ID cannot be bound.
   */
  public final Guideline guideline;

  public final TextInputEditText input;

  public final TextInputLayout inputLayout;

  public final TextInputLayout ninthInputLayout;

  public final TextInputLayout secondInputLayout;

  public final GaldaNorTextInputEditText seventhEzInput;

  public final TextInputEditText seventhInput;

  public final TextInputLayout seventhInputLayout;

  public final GaldaNorTextInputEditText sixthEzInput;

  public final TextInputEditText sixthInput;

  public final TextInputLayout sixthInputLayout;

  public final Spinner spinner;

  public final TextInputEditText secondInput;

  public final GaldaNorTextInputEditText thirdInput;

  public final TextInputLayout thirdInputLayout;

  public final TextInputEditText fourthInput;

  public final Toolbar toolbar;

  public final TextInputLayout eighthInputLayout;

  public final Spinner typeSpinner;

  /**
   * Parameter order differs from field order and must match the argument order in bind. Many
   * parameters share a type, so swapping two same-typed arguments still compiles and silently
   * assigns views to the wrong fields.
   */
  private EditFormBinding(LinearLayout rootView, TextInputLayout inputLayout, Spinner spinner,
      TextInputEditText input, Toolbar toolbar, TextInputEditText secondInput,
      TextInputLayout autoCompleteLayout, InstantAutoCompleteTextView autoCompleteText,
      TextInputLayout secondInputLayout, GaldaNorTextInputEditText thirdInput,
      TextInputLayout thirdInputLayout, TextInputEditText fourthInput,
      TextInputLayout fourthInputLayout, GaldaNorTextInputEditText fifthInput,
      TextInputLayout fifthInputLayout, TextInputLayout sixthInputLayout,
      TextInputLayout seventhInputLayout, TextInputEditText sixthInput,
      TextInputLayout eighthInputLayout, GaldaNorTextInputEditText sixthEzInput,
      TextInputEditText seventhInput, TextInputLayout ninthInputLayout,
      GaldaNorTextInputEditText seventhEzInput, Spinner typeSpinner, Guideline guideline) {
    this.rootView = rootView;
    this.autoCompleteLayout = autoCompleteLayout;
    this.autoCompleteText = autoCompleteText;
    this.fifthInput = fifthInput;
    this.fifthInputLayout = fifthInputLayout;
    this.fourthInputLayout = fourthInputLayout;
    this.guideline = guideline;
    this.input = input;
    this.inputLayout = inputLayout;
    this.ninthInputLayout = ninthInputLayout;
    this.secondInputLayout = secondInputLayout;
    this.seventhEzInput = seventhEzInput;
    this.seventhInput = seventhInput;
    this.seventhInputLayout = seventhInputLayout;
    this.sixthEzInput = sixthEzInput;
    this.sixthInput = sixthInput;
    this.sixthInputLayout = sixthInputLayout;
    this.spinner = spinner;
    this.secondInput = secondInput;
    this.thirdInput = thirdInput;
    this.thirdInputLayout = thirdInputLayout;
    this.fourthInput = fourthInput;
    this.toolbar = toolbar;
    this.eighthInputLayout = eighthInputLayout;
    this.typeSpinner = typeSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root receives no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent while not attaching lets the root take layout params from it. Attaching
    // at inflate time would return the parent, not this layout's root. attachToParent true
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.edit_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditFormBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource name.
    int id;
    // A failed lookup breaks out with id set to the missing ID, and success returns inside the
    // block, so the lines after it only handle the miss.
    missingId: {
      id = R.id.inputLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.input;
      TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      // The field is named toolbar but its ID is editToolbar, so renaming the ID in the layout
      // means changing this line, not the field.
      id = R.id.editToolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.secondInput;
      TextInputEditText secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.autoCompleteLayout;
      TextInputLayout autoCompleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteLayout == null) {
        break missingId;
      }

      id = R.id.autoCompleteText;
      InstantAutoCompleteTextView autoCompleteText = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteText == null) {
        break missingId;
      }

      id = R.id.secondInputLayout;
      TextInputLayout secondInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondInputLayout == null) {
        break missingId;
      }

      id = R.id.thirdInput;
      GaldaNorTextInputEditText thirdInput = ViewBindings.findChildViewById(rootView, id);
      if (thirdInput == null) {
        break missingId;
      }

      id = R.id.thirdInputLayout;
      TextInputLayout thirdInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdInputLayout == null) {
        break missingId;
      }

      id = R.id.fourthInput;
      TextInputEditText fourthInput = ViewBindings.findChildViewById(rootView, id);
      if (fourthInput == null) {
        break missingId;
      }

      id = R.id.fourthInputLayout;
      TextInputLayout fourthInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthInputLayout == null) {
        break missingId;
      }

      id = R.id.fifthInput;
      GaldaNorTextInputEditText fifthInput = ViewBindings.findChildViewById(rootView, id);
      if (fifthInput == null) {
        break missingId;
      }

      id = R.id.fifthInputLayout;
      TextInputLayout fifthInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (fifthInputLayout == null) {
        break missingId;
      }

      // These two input layouts are checked before sixthInput, and the reported ID follows lookup
      // order, not field numbering. If both sixthInput and seventhInputLayout are absent, the
      // error names seventhInputLayout.
      id = R.id.sixthInputLayout;
      TextInputLayout sixthInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (sixthInputLayout == null) {
        break missingId;
      }

      id = R.id.seventhInputLayout;
      TextInputLayout seventhInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (seventhInputLayout == null) {
        break missingId;
      }

      id = R.id.sixthInput;
      TextInputEditText sixthInput = ViewBindings.findChildViewById(rootView, id);
      if (sixthInput == null) {
        break missingId;
      }

      id = R.id.eighthInputLayout;
      TextInputLayout eighthInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (eighthInputLayout == null) {
        break missingId;
      }

      // The view under each ID is cast to the declared type at this assignment, so a view of
      // another class with the same ID throws ClassCastException rather than binding.
      id = R.id.sixthEzInput;
      GaldaNorTextInputEditText sixthEzInput = ViewBindings.findChildViewById(rootView, id);
      if (sixthEzInput == null) {
        break missingId;
      }

      id = R.id.seventhInput;
      TextInputEditText seventhInput = ViewBindings.findChildViewById(rootView, id);
      if (seventhInput == null) {
        break missingId;
      }

      id = R.id.ninthInputLayout;
      TextInputLayout ninthInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (ninthInputLayout == null) {
        break missingId;
      }

      id = R.id.seventhEzInput;
      GaldaNorTextInputEditText seventhEzInput = ViewBindings.findChildViewById(rootView, id);
      if (seventhEzInput == null) {
        break missingId;
      }

      id = R.id.typeSpinner;
      Spinner typeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (typeSpinner == null) {
        break missingId;
      }

      // This is the last lookup, so a missing guideline is reported only when every other view is
      // present.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The arguments must track the constructor's parameter list exactly. The root cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      return new EditFormBinding((LinearLayout) rootView, inputLayout, spinner, input, toolbar,
          secondInput, autoCompleteLayout, autoCompleteText, secondInputLayout, thirdInput,
          thirdInputLayout, fourthInput, fourthInputLayout, fifthInput, fifthInputLayout,
          sixthInputLayout, seventhInputLayout, sixthInput, eighthInputLayout, sixthEzInput,
          seventhInput, ninthInputLayout, seventhEzInput, typeSpinner, guideline);
    }
    // The name has the form package:id/entry. For example, it ends in id/editToolbar when the
    // toolbar lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
