/*
 * Holds final references to the twenty-one required views of the form_layout layout, whose root is
 * a ConstraintLayout. inflate turns the layout into views, optionally adds them to a parent, and
 * hands the root to bind. bind resolves every id in field order and constructs the binding only
 * when all have been found. Otherwise it throws with the name of the first missing id. No view is
 * created or altered, only looked up, and nothing changes after construction.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galdanor.eld.R;

/**
 * Implements ViewBinding so code that accepts any binding can reach the root view through getRoot.
 */
public final class FormLayoutBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Views are found by id anywhere below the root, so these fields say nothing about which
   * container holds which view.
   */
  @NonNull
  public final ConstraintLayout leftSide;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextInputLayout usernameInputLayout;

  @NonNull
  public final Button registerButton;

  /**
   * A Guideline is a ConstraintLayout positioning helper, yet bind treats it like any other
   * required view: removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final ConstraintLayout rightSide;

  /**
   * Typed as Spinner; if the layout declares a different view class under this id, the assignment
   * inside bind fails with ClassCastException.
   */
  @NonNull
  public final Spinner spinner1;

  @NonNull
  public final TextView textView;

  @NonNull
  public final EditText editTextText;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final EditText editTextText2;

  @NonNull
  public final TextView textView3;

  /**
   * An EditText, separate from passwordInputLayout, which is a TextInputLayout; bind requires
   * both.
   */
  @NonNull
  public final EditText password;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final Button button5;

  /**
   * CheckedTextView keeps its own checked state; the binding only holds the reference and sets
   * nothing on it.
   */
  @NonNull
  public final CheckedTextView checkedTextView;

  @NonNull
  public final Button button6;

  @NonNull
  public final Button button8;

  @NonNull
  public final CheckedTextView checkedTextView2;

  /**
   * Takes the root first, then the views in the same order bind finds them; every argument must be
   * non-null.
   */
  private FormLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout leftSide,
      @NonNull TextInputLayout emailInputLayout, @NonNull TextInputLayout passwordInputLayout,
      @NonNull Button loginButton, @NonNull TextInputLayout usernameInputLayout,
      @NonNull Button registerButton, @NonNull Guideline guideline4,
      @NonNull ConstraintLayout rightSide, @NonNull Spinner spinner1, @NonNull TextView textView,
      @NonNull EditText editTextText, @NonNull TextView textView2,
      @NonNull EditText editTextText2, @NonNull TextView textView3,
      @NonNull EditText password, @NonNull TextView textView4, @NonNull Button button5,
      @NonNull CheckedTextView checkedTextView, @NonNull Button button6,
      @NonNull Button button8, @NonNull CheckedTextView checkedTextView2) {
    this.rootView = rootView;
    this.leftSide = leftSide;
    this.emailInputLayout = emailInputLayout;
    this.passwordInputLayout = passwordInputLayout;
    this.loginButton = loginButton;
    this.usernameInputLayout = usernameInputLayout;
    this.registerButton = registerButton;
    this.guideline4 = guideline4;
    this.rightSide = rightSide;
    this.spinner1 = spinner1;
    this.textView = textView;
    this.editTextText = editTextText;
    this.textView2 = textView2;
    this.editTextText2 = editTextText2;
    this.textView3 = textView3;
    this.password = password;
    this.textView4 = textView4;
    this.button5 = button5;
    this.checkedTextView = checkedTextView;
    this.button6 = button6;
    this.button8 = button8;
    this.checkedTextView2 = checkedTextView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attachToParent separately decides whether the
    // root is added to it.
    View root = inflater.inflate(R.layout.form_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below follows one pattern: set id, look the view up, break out of this block on
    // null. Because id is assigned before each lookup, after a break it names exactly the view
    // that failed.
    missingId: {
      id = R.id.leftSide;
      // Returns null when no view below rootView carries this id.
      ConstraintLayout leftSide = ViewBindings.findChildViewById(rootView, id);
      if (leftSide == null) {
        break missingId;
      }

      id = R.id.emailInputLayout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.passwordInputLayout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.usernameInputLayout;
      TextInputLayout usernameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameInputLayout == null) {
        break missingId;
      }

      id = R.id.registerButton;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.rightSide;
      ConstraintLayout rightSide = ViewBindings.findChildViewById(rootView, id);
      if (rightSide == null) {
        break missingId;
      }

      id = R.id.spinner1;
      Spinner spinner1 = ViewBindings.findChildViewById(rootView, id);
      if (spinner1 == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.editTextText;
      EditText editTextText = ViewBindings.findChildViewById(rootView, id);
      if (editTextText == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.editTextText2;
      EditText editTextText2 = ViewBindings.findChildViewById(rootView, id);
      if (editTextText2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.button5;
      Button button5 = ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.checkedTextView;
      CheckedTextView checkedTextView = ViewBindings.findChildViewById(rootView, id);
      if (checkedTextView == null) {
        break missingId;
      }

      id = R.id.button6;
      Button button6 = ViewBindings.findChildViewById(rootView, id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.button8;
      Button button8 = ViewBindings.findChildViewById(rootView, id);
      if (button8 == null) {
        break missingId;
      }

      id = R.id.checkedTextView2;
      CheckedTextView checkedTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (checkedTextView2 == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups found a view; casting rootView throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new FormLayoutBinding((ConstraintLayout) rootView, leftSide, emailInputLayout,
          passwordInputLayout, loginButton, usernameInputLayout, registerButton, guideline4,
          rightSide, spinner1, textView, editTextText, textView2, editTextText2, textView3,
          password, textView4, button5, checkedTextView, button6, button8, checkedTextView2);
    }
    // Example: with loginButton absent, the first three lookups succeed, loginButton's lookup
    // breaks out, and the message carries loginButton's full resource name; later views are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing several ids therefore reports only the earliest one in field order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
