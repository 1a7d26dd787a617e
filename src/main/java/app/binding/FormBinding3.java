/*
 * Binds a form layout with a LinearLayout root to typed references for twenty-seven child views: a
 * Toolbar, two Spinners, a SwitchCompat, a Guideline, an InstantAutoCompleteTextView, ten edit
 * texts of two classes and eleven TextInputLayouts. The inflate overloads build the tree and pass
 * it to bind. bind resolves every child in one fixed order before the private constructor stores
 * them. A returned binding therefore holds all twenty-seven views, while a tree lacking any of
 * them yields a NullPointerException naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.appcomponents.ui.common.widget.InstantAutoCompleteTextView;
import com.galdanor.eld.ui.common.widget.GaldaNorTextInputEditText;
import com.galdanor.eld.ui.common.widget.TextInputLayout;
import com.google.android.material.textfield.TextInputEditText;

/**
 * View binding for a layout with a toolbar, spinners and text input fields.
 */
public final class FormBinding3 implements ViewBinding {
  /**
   * Held privately; getRoot returns it typed as LinearLayout, the same type bind casts the root
   * to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Five edit texts use GaldaNorTextInputEditText and five use the Material TextInputEditText, so
   * each field's declared class must match the view the layout puts at its id.
   */
  @NonNull
  public final GaldaNorTextInputEditText addressInput;

  /**
   * This TextInputLayout is the class imported from the project's widget package, not the Material
   * component of the same name; all eleven layout fields share it.
   */
  @NonNull
  public final TextInputLayout addressLayout;

  @NonNull
  public final TextInputLayout cityLayout;

  @NonNull
  public final Spinner modeSpinner;

  @NonNull
  public final TextInputEditText codeInput;

  @NonNull
  public final TextInputEditText ownerDetailInput;

  @NonNull
  public final TextInputLayout codeLayout;

  @NonNull
  public final InstantAutoCompleteTextView dropdownInput;

  @NonNull
  public final TextInputLayout dropdownLayout;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final GaldaNorTextInputEditText ownerInput;

  @NonNull
  public final TextInputLayout ownerLayout;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final GaldaNorTextInputEditText nameInput;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final TextInputLayout phoneLayout;

  @NonNull
  public final TextInputLayout stateLayout;

  @NonNull
  public final TextInputEditText noteInput;

  @NonNull
  public final TextInputLayout noteLayout;

  @NonNull
  public final SwitchCompat enabledSwitch;

  @NonNull
  public final GaldaNorTextInputEditText phoneInput;

  @NonNull
  public final TextInputEditText zipInput;

  @NonNull
  public final TextInputLayout zipLayout;

  @NonNull
  public final GaldaNorTextInputEditText extraInput;

  @NonNull
  public final Spinner statusSpinner;

  /**
   * Private and called only from bind; its parameters follow the field order, which is also the
   * lookup order in bind.
   */
  private FormBinding3(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull GaldaNorTextInputEditText addressInput, @NonNull TextInputLayout addressLayout,
      @NonNull TextInputLayout cityLayout, @NonNull Spinner modeSpinner,
      @NonNull TextInputEditText codeInput, @NonNull TextInputEditText ownerDetailInput,
      @NonNull TextInputLayout codeLayout, @NonNull InstantAutoCompleteTextView dropdownInput,
      @NonNull TextInputLayout dropdownLayout, @NonNull Guideline guideline,
      @NonNull GaldaNorTextInputEditText ownerInput, @NonNull TextInputLayout ownerLayout,
      @NonNull TextInputEditText emailInput, @NonNull TextInputLayout emailLayout,
      @NonNull GaldaNorTextInputEditText nameInput, @NonNull TextInputLayout nameLayout,
      @NonNull TextInputLayout phoneLayout, @NonNull TextInputLayout stateLayout,
      @NonNull TextInputEditText noteInput, @NonNull TextInputLayout noteLayout,
      @NonNull SwitchCompat enabledSwitch, @NonNull GaldaNorTextInputEditText phoneInput,
      @NonNull TextInputEditText zipInput, @NonNull TextInputLayout zipLayout,
      @NonNull GaldaNorTextInputEditText extraInput, @NonNull Spinner statusSpinner) {
    // Every field is final and assigned once here, so a binding's views never change after bind
    // returns.
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.addressInput = addressInput;
    this.addressLayout = addressLayout;
    this.cityLayout = cityLayout;
    this.modeSpinner = modeSpinner;
    this.codeInput = codeInput;
    this.ownerDetailInput = ownerDetailInput;
    this.codeLayout = codeLayout;
    this.dropdownInput = dropdownInput;
    this.dropdownLayout = dropdownLayout;
    this.guideline = guideline;
    this.ownerInput = ownerInput;
    this.ownerLayout = ownerLayout;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.nameInput = nameInput;
    this.nameLayout = nameLayout;
    this.phoneLayout = phoneLayout;
    this.stateLayout = stateLayout;
    this.noteInput = noteInput;
    this.noteLayout = noteLayout;
    this.enabledSwitch = enabledSwitch;
    this.phoneInput = phoneInput;
    this.zipInput = zipInput;
    this.zipLayout = zipLayout;
    this.extraInput = extraInput;
    this.statusSpinner = statusSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBinding3 inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to take layout parameters from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach; attachment happens through addView below, which throws
    // a NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(2131558402, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormBinding3 bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before searching, so when findChildViewById returns null the break
    // leaves id on that view and the code after the block reports it. Checks stop at the first
    // miss, so later views are never looked up.
    missingId: {
      id = 2131361923;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131361981;
      // findChildViewById infers its type from this assignment; a child that exists but is of
      // another class fails with a ClassCastException rather than the missing-view exception.
      GaldaNorTextInputEditText addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        break missingId;
      }

      id = 2131361982;
      TextInputLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = 2131362085;
      TextInputLayout cityLayout = ViewBindings.findChildViewById(rootView, id);
      if (cityLayout == null) {
        break missingId;
      }

      // Both Spinners are checked only for presence; their adapters and selection are left to the
      // caller.
      id = 2131362150;
      Spinner modeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (modeSpinner == null) {
        break missingId;
      }

      id = 2131362187;
      TextInputEditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      // ownerDetailInput is searched before codeLayout even though its id is larger, so lookups do
      // not follow numeric id order; if both are missing, ownerDetailInput's resource name is the
      // one reported.
      id = 2131362610;
      TextInputEditText ownerDetailInput = ViewBindings.findChildViewById(rootView, id);
      if (ownerDetailInput == null) {
        break missingId;
      }

      id = 2131362605;
      TextInputLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = 2131362611;
      // The auto-complete field comes from the appcomponents package, so the layout must use that
      // class for this id.
      InstantAutoCompleteTextView dropdownInput = ViewBindings.findChildViewById(rootView, id);
      if (dropdownInput == null) {
        break missingId;
      }

      id = 2131362606;
      TextInputLayout dropdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (dropdownLayout == null) {
        break missingId;
      }

      // The Guideline is looked up like any other child, so the layout must give it this id even
      // though it draws nothing.
      id = 2131362632;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = 2131362756;
      GaldaNorTextInputEditText ownerInput = ViewBindings.findChildViewById(rootView, id);
      if (ownerInput == null) {
        break missingId;
      }

      id = 2131362755;
      TextInputLayout ownerLayout = ViewBindings.findChildViewById(rootView, id);
      if (ownerLayout == null) {
        break missingId;
      }

      id = 2131363003;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = 2131363002;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = 2131363019;
      GaldaNorTextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = 2131363018;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = 2131363143;
      TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = 2131363144;
      TextInputLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = 2131363146;
      TextInputEditText noteInput = ViewBindings.findChildViewById(rootView, id);
      if (noteInput == null) {
        break missingId;
      }

      id = 2131363145;
      TextInputLayout noteLayout = ViewBindings.findChildViewById(rootView, id);
      if (noteLayout == null) {
        break missingId;
      }

      id = 2131363206;
      // SwitchCompat is the AppCompat class; a platform Switch at this id would fail the
      // assignment with a ClassCastException.
      SwitchCompat enabledSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enabledSwitch == null) {
        break missingId;
      }

      id = 2131363489;
      GaldaNorTextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = 2131363521;
      TextInputEditText zipInput = ViewBindings.findChildViewById(rootView, id);
      if (zipInput == null) {
        break missingId;
      }

      id = 2131363516;
      TextInputLayout zipLayout = ViewBindings.findChildViewById(rootView, id);
      if (zipLayout == null) {
        break missingId;
      }

      id = 2131363628;
      GaldaNorTextInputEditText extraInput = ViewBindings.findChildViewById(rootView, id);
      if (extraInput == null) {
        break missingId;
      }

      // statusSpinner is the last lookup, so it is reported only when every other child exists.
      id = 2131363678;
      Spinner statusSpinner = ViewBindings.findChildViewById(rootView, id);
      if (statusSpinner == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all twenty-seven children are found, so a root of
      // another type throws a ClassCastException here.
      return new FormBinding3((LinearLayout) rootView, toolbar, addressInput, addressLayout,
          cityLayout, modeSpinner, codeInput, ownerDetailInput, codeLayout, dropdownInput,
          dropdownLayout, guideline, ownerInput, ownerLayout, emailInput, emailLayout, nameInput,
          nameLayout, phoneLayout, stateLayout, noteInput, noteLayout, enabledSwitch, phoneInput,
          zipInput, zipLayout, extraInput, statusSpinner);
    }
    // getResourceName converts the stored id into its resource name for the message; an id not
    // present in the resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
