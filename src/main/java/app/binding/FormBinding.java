/*
 * Holds typed references to every view of the form layout: a ScrollView containing a guideline,
 * several Material TextInputEditText fields with their TextInputLayout wrappers, one
 * GaldaNorTextInputEditText and one TextInputWithIcon. The single inflate overload always defers
 * to bind, so the lookup and failure rules are the same whether the form is freshly inflated or
 * already on screen. bind resolves the twenty child IDs one at a time in a fixed order and stops
 * at the first absent one, throwing with that ID's resource name. Only when all twenty are found
 * is the instance built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.widget.GaldaNorTextInputEditText;
import com.galdanor.eld.ui.common.widget.TextInputLayout;
import com.galdanor.eld.ui.common.widget.TextInputWithIcon;
import com.google.android.material.textfield.TextInputEditText;

public final class FormBinding implements ViewBinding {
  /**
   * Root returned by getRoot, typed as ScrollView so callers can scroll the form without casting.
   */
  private final ScrollView rootView;

  /**
   * Typed as the app's GaldaNorTextInputEditText rather than the Material class, so callers get its
   * extra methods without casting.
   */
  public final GaldaNorTextInputEditText galdaNorInput;

  public final TextInputWithIcon iconInput;

  /**
   * Required like every other field: a layout without this guideline makes bind throw, even though
   * a Guideline draws nothing.
   */
  public final Guideline guideline;

  public final TextInputEditText firstInput;

  public final TextInputLayout firstInputLayout;

  public final TextInputEditText secondInput;

  public final TextInputLayout secondInputLayout;

  public final TextInputLayout iconInputLayout;

  /**
   * No edit text field is paired with this layout, so callers work with it through the
   * TextInputLayout reference alone; the same holds for the sixth, seventh, eighth, tenth and
   * eleventh layouts.
   */
  public final TextInputLayout thirdInputLayout;

  public final TextInputEditText fourthInput;

  public final TextInputLayout fourthInputLayout;

  public final TextInputEditText fifthInput;

  public final TextInputLayout fifthInputLayout;

  public final TextInputLayout sixthInputLayout;

  public final TextInputLayout seventhInputLayout;

  public final TextInputLayout eighthInputLayout;

  public final TextInputEditText ninthInput;

  public final TextInputLayout ninthInputLayout;

  public final TextInputLayout tenthInputLayout;

  public final TextInputLayout eleventhInputLayout;

  /**
   * Parameter order follows bind's lookup order, not the field declaration order, so galdaNorInput
   * comes after secondInputLayout here. Many parameters share a type, so swapping two arguments
   * would still compile and silently cross the fields.
   */
  private FormBinding(ScrollView rootView, Guideline guideline, TextInputEditText firstInput,
      TextInputLayout firstInputLayout, TextInputEditText secondInput,
      TextInputLayout secondInputLayout, GaldaNorTextInputEditText galdaNorInput,
      TextInputWithIcon iconInput, TextInputLayout iconInputLayout,
      TextInputLayout thirdInputLayout, TextInputEditText fourthInput,
      TextInputLayout fourthInputLayout, TextInputEditText fifthInput,
      TextInputLayout fifthInputLayout, TextInputLayout sixthInputLayout,
      TextInputLayout seventhInputLayout, TextInputLayout eighthInputLayout,
      TextInputEditText ninthInput, TextInputLayout ninthInputLayout,
      TextInputLayout tenthInputLayout, TextInputLayout eleventhInputLayout) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.firstInput = firstInput;
    this.firstInputLayout = firstInputLayout;
    this.secondInput = secondInput;
    this.secondInputLayout = secondInputLayout;
    this.galdaNorInput = galdaNorInput;
    this.iconInput = iconInput;
    this.iconInputLayout = iconInputLayout;
    this.thirdInputLayout = thirdInputLayout;
    this.fourthInput = fourthInput;
    this.fourthInputLayout = fourthInputLayout;
    this.fifthInput = fifthInput;
    this.fifthInputLayout = fifthInputLayout;
    this.sixthInputLayout = sixthInputLayout;
    this.seventhInputLayout = seventhInputLayout;
    this.eighthInputLayout = eighthInputLayout;
    this.ninthInput = ninthInput;
    this.ninthInputLayout = ninthInputLayout;
    this.tenthInputLayout = tenthInputLayout;
    this.eleventhInputLayout = eleventhInputLayout;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static FormBinding bind(View rootView) {
    int id;
    // A failed lookup breaks out of this block with id left at the absent view's ID, skipping the
    // return and reaching the throw below. For example, if firstInput is found but
    // firstInputLayout is not, id is R.id.firstInputLayout when the block exits.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.firstInput;
      TextInputEditText firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.firstInputLayout;
      TextInputLayout firstInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstInputLayout == null) {
        break missingId;
      }

      id = R.id.secondInput;
      TextInputEditText secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.secondInputLayout;
      TextInputLayout secondInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondInputLayout == null) {
        break missingId;
      }

      id = R.id.galdaNorInput;
      // findChildViewById is generic, so the view under this ID must really be a
      // GaldaNorTextInputEditText, or this assignment fails with ClassCastException rather than
      // returning null.
      GaldaNorTextInputEditText galdaNorInput = ViewBindings.findChildViewById(rootView, id);
      if (galdaNorInput == null) {
        break missingId;
      }

      id = R.id.iconInput;
      // The same type rule applies here: a plain edit text under iconInput would pass the lookup
      // but fail at this assignment.
      TextInputWithIcon iconInput = ViewBindings.findChildViewById(rootView, id);
      if (iconInput == null) {
        break missingId;
      }

      id = R.id.iconInputLayout;
      TextInputLayout iconInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconInputLayout == null) {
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
      TextInputEditText fifthInput = ViewBindings.findChildViewById(rootView, id);
      if (fifthInput == null) {
        break missingId;
      }

      id = R.id.fifthInputLayout;
      TextInputLayout fifthInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (fifthInputLayout == null) {
        break missingId;
      }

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

      id = R.id.eighthInputLayout;
      TextInputLayout eighthInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (eighthInputLayout == null) {
        break missingId;
      }

      id = R.id.ninthInput;
      TextInputEditText ninthInput = ViewBindings.findChildViewById(rootView, id);
      if (ninthInput == null) {
        break missingId;
      }

      id = R.id.ninthInputLayout;
      TextInputLayout ninthInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (ninthInputLayout == null) {
        break missingId;
      }

      id = R.id.tenthInputLayout;
      TextInputLayout tenthInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (tenthInputLayout == null) {
        break missingId;
      }

      id = R.id.eleventhInputLayout;
      TextInputLayout eleventhInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (eleventhInputLayout == null) {
        break missingId;
      }

      // Casting rootView to ScrollView throws ClassCastException when bind is given a root of
      // another type, even after all twenty children were found.
      return new FormBinding((ScrollView) rootView, guideline, firstInput, firstInputLayout,
          secondInput, secondInputLayout, galdaNorInput, iconInput, iconInputLayout,
          thirdInputLayout, fourthInput, fourthInputLayout, fifthInput, fifthInputLayout,
          sixthInputLayout, seventhInputLayout, eighthInputLayout, ninthInput, ninthInputLayout,
          tenthInputLayout, eleventhInputLayout);
    }
    // getResourceName turns the integer ID into its package:type/entry name, so the message names
    // the exact layout entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static FormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached makes the returned view the form's own ScrollView, which bind needs;
    // the parent argument still supplies layout params. If attachToParent is true, addView then
    // adds the root to parent, and a null parent makes that call throw NullPointerException.
    View root = inflater.inflate(R.layout.form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
