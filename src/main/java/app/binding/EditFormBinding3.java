/*
 * Inflates or binds a LinearLayout edit form with six TextInputLayout and edit-field pairs and a
 * toolbar, plus an optional guideline and three optional linear layouts. The inflate overloads
 * funnel into bind, which first reads the four optional views. It then checks the thirteen
 * required ones in a fixed order and throws a NullPointerException naming the first absent one.
 * Callers reach every view through the public final fields, and must null-check the optional ones
 * before use.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.common.widget.GaldaNorTextInputEditText;
import com.galdanor.eld.ui.common.widget.TextInputLayout;
import com.google.android.material.textfield.TextInputEditText;

public final class EditFormBinding3 implements ViewBinding {
  private final LinearLayout rootLayout;

  public final Guideline guideline;

  /**
   * firstLayout, secondLayout and thirdLayout, like guideline, may be null because bind never
   * checks them; code using them must test for null first.
   */
  public final LinearLayout firstLayout;

  public final LinearLayout secondLayout;

  public final LinearLayout thirdLayout;

  public final TextInputLayout firstInputLayout;

  /**
   * The edit fields use two types: the first, second, fourth and sixth are
   * GaldaNorTextInputEditText, while the third and fifth are the Material TextInputEditText. Code
   * that handles them together must account for the differing types.
   */
  public final GaldaNorTextInputEditText firstInputEdit;

  public final TextInputLayout secondInputLayout;

  public final GaldaNorTextInputEditText secondInputEdit;

  public final TextInputLayout thirdInputLayout;

  public final TextInputEditText thirdInputEdit;

  public final TextInputLayout fourthInputLayout;

  public final GaldaNorTextInputEditText fourthInputEdit;

  public final TextInputLayout fifthInputLayout;

  public final TextInputEditText fifthInputEdit;

  public final TextInputLayout sixthInputLayout;

  public final GaldaNorTextInputEditText sixthInputEdit;

  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which supplies non-null values for every parameter
   * except the four optional views.
   */
  private EditFormBinding3(LinearLayout rootLayout, Guideline guideline,
      LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout,
      TextInputLayout firstInputLayout, GaldaNorTextInputEditText firstInputEdit,
      TextInputLayout secondInputLayout, GaldaNorTextInputEditText secondInputEdit,
      TextInputLayout thirdInputLayout, TextInputEditText thirdInputEdit,
      TextInputLayout fourthInputLayout, GaldaNorTextInputEditText fourthInputEdit,
      TextInputLayout fifthInputLayout, TextInputEditText fifthInputEdit,
      TextInputLayout sixthInputLayout, GaldaNorTextInputEditText sixthInputEdit, Toolbar toolbar) {
    this.rootLayout = rootLayout;
    this.guideline = guideline;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.firstInputLayout = firstInputLayout;
    this.firstInputEdit = firstInputEdit;
    this.secondInputLayout = secondInputLayout;
    this.secondInputEdit = secondInputEdit;
    this.thirdInputLayout = thirdInputLayout;
    this.thirdInputEdit = thirdInputEdit;
    this.fourthInputLayout = fourthInputLayout;
    this.fourthInputEdit = fourthInputEdit;
    this.fifthInputLayout = fifthInputLayout;
    this.fifthInputEdit = fifthInputEdit;
    this.sixthInputLayout = sixthInputLayout;
    this.sixthInputEdit = sixthInputEdit;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  public static EditFormBinding3 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EditFormBinding3 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached with parent supplied, so the layout params match the parent, then added by
    // hand so bind sees this layout's root. attachToParent true needs a non-null parent.
    View root = inflater.inflate(2131558489, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditFormBinding3 bind(View rootView) {
    // These views are optional and may be null.
    Guideline guideline = ViewBindings.findChildViewById(rootView, 2131362033);
    // These three lookups happen before the labeled block, so a missing layout never sets id or
    // causes the exception.
    LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, 2131362787);
    LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, 2131362789);
    LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, 2131362791);
    // id records the current required lookup; each is set just before its lookup, so a break
    // leaves the missing view's ID in place.
    int id;
    missingId: {
      id = 2131363108;
      TextInputLayout firstInputLayout = ViewBindings.findChildViewById(rootView, 2131363108);
      if (firstInputLayout == null) {
        break missingId;
      }
      id = 2131363109;
      GaldaNorTextInputEditText firstInputEdit = ViewBindings.findChildViewById(rootView, 2131363109);
      if (firstInputEdit == null) {
        break missingId;
      }
      id = 2131363110;
      TextInputLayout secondInputLayout = ViewBindings.findChildViewById(rootView, 2131363110);
      if (secondInputLayout == null) {
        break missingId;
      }
      id = 2131363111;
      GaldaNorTextInputEditText secondInputEdit = ViewBindings.findChildViewById(rootView, 2131363111);
      if (secondInputEdit == null) {
        break missingId;
      }
      id = 2131363112;
      TextInputLayout thirdInputLayout = ViewBindings.findChildViewById(rootView, 2131363112);
      if (thirdInputLayout == null) {
        break missingId;
      }
      id = 2131363113;
      TextInputEditText thirdInputEdit = ViewBindings.findChildViewById(rootView, 2131363113);
      if (thirdInputEdit == null) {
        break missingId;
      }
      id = 2131363114;
      TextInputLayout fourthInputLayout = ViewBindings.findChildViewById(rootView, 2131363114);
      if (fourthInputLayout == null) {
        break missingId;
      }
      id = 2131363115;
      GaldaNorTextInputEditText fourthInputEdit = ViewBindings.findChildViewById(rootView, 2131363115);
      if (fourthInputEdit == null) {
        break missingId;
      }
      id = 2131363116;
      TextInputLayout fifthInputLayout = ViewBindings.findChildViewById(rootView, 2131363116);
      if (fifthInputLayout == null) {
        break missingId;
      }
      id = 2131363117;
      TextInputEditText fifthInputEdit = ViewBindings.findChildViewById(rootView, 2131363117);
      if (fifthInputEdit == null) {
        break missingId;
      }
      // Lookups stop at the first failure: if sixthInputLayout is missing, sixthInputEdit and
      // toolbar are never searched, and the message names sixthInputLayout.
      id = 2131363119;
      TextInputLayout sixthInputLayout = ViewBindings.findChildViewById(rootView, 2131363119);
      if (sixthInputLayout == null) {
        break missingId;
      }
      id = 2131363120;
      GaldaNorTextInputEditText sixthInputEdit = ViewBindings.findChildViewById(rootView, 2131363120);
      if (sixthInputEdit == null) {
        break missingId;
      }
      id = 2131363122;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, 2131363122);
      if (toolbar == null) {
        break missingId;
      }
      // The root is cast to LinearLayout here, so a root of another type throws ClassCastException
      // even when every child was found.
      return new EditFormBinding3((LinearLayout) rootView, guideline, firstLayout, secondLayout, thirdLayout, firstInputLayout, firstInputEdit, secondInputLayout, secondInputEdit, thirdInputLayout, thirdInputEdit, fourthInputLayout, fourthInputEdit, fifthInputLayout, fifthInputEdit, sixthInputLayout, sixthInputEdit, toolbar);
    }
    // getResourceName reports the ID as a package:type/entry string, giving a readable name
    // instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
