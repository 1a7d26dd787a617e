/*
 * Gives typed access to an input form whose root is a LinearLayout. The form has a header text, a
 * constraint layout, a toolbar, two text-input pairs, a hint text, a scroll view, a
 * SelectDutyStatusView and a submit button. inflate builds the tree from a layout resource and
 * hands its root to bind. bind looks up the eleven required children in a fixed order and returns
 * a binding only when every one exists. Otherwise it throws a NullPointerException that names the
 * first id it failed to find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.common.view.SelectDutyStatusView;
import com.galdanor.eld.ui.common.widget.GaldaNorTextInputEditText;
import com.galdanor.eld.ui.common.widget.TextInputLayout;
import com.galdanor.eld.ui.common.widget.TextInputWithIcon;
import com.google.android.material.textfield.TextInputEditText;

public final class FormInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputEditText inputEdit;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final GaldaNorTextInputEditText textEdit;

  @NonNull
  public final TextInputWithIcon iconInput;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SelectDutyStatusView dutyStatus;

  @NonNull
  public final AppCompatButton submitButton;

  private FormInputBinding(@NonNull LinearLayout rootView, @NonNull TextView headerText,
      @NonNull ConstraintLayout contentLayout, @NonNull Toolbar toolbar,
      @NonNull TextInputEditText inputEdit, @NonNull TextInputLayout inputLayout,
      @NonNull TextView hintText, @NonNull GaldaNorTextInputEditText textEdit,
      @NonNull TextInputWithIcon iconInput, @NonNull ScrollView scrollView,
      @NonNull SelectDutyStatusView dutyStatus, @NonNull AppCompatButton submitButton) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.contentLayout = contentLayout;
    this.toolbar = toolbar;
    this.inputEdit = inputEdit;
    this.inputLayout = inputLayout;
    this.hintText = hintText;
    this.textEdit = textEdit;
    this.iconInput = iconInput;
    this.scrollView = scrollView;
    this.dutyStatus = dutyStatus;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here, and the root is added to it by hand
    // below. attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(2131558417, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return FormInputBinding.bind(root);
  }

  @NonNull
  public static FormInputBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break carries the failing id out of the block. For
    // example, if the header, constraint layout and toolbar are found but the view with id
    // 2131362102 is not, the block exits with id equal to 2131362102. The exception message then
    // carries that id's resource name, and the later views are never searched.
    missingId: {
      id = 2131362047;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = 2131362050;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362051;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131362102;
      TextInputEditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = 2131362103;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = 2131362383;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131362797;
      GaldaNorTextInputEditText textEdit = ViewBindings.findChildViewById(rootView, id);
      if (textEdit == null) {
        break missingId;
      }

      id = 2131362798;
      TextInputWithIcon iconInput = ViewBindings.findChildViewById(rootView, id);
      if (iconInput == null) {
        break missingId;
      }

      id = 2131363228;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131363256;
      SelectDutyStatusView dutyStatus = ViewBindings.findChildViewById(rootView, id);
      if (dutyStatus == null) {
        break missingId;
      }

      // The submit button is checked last, so it is reported only when all ten earlier views were
      // found.
      id = 2131363412;
      AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other type throws ClassCastException
      // even after every lookup succeeds.
      return new FormInputBinding((LinearLayout) rootView, headerText, contentLayout, toolbar,
          inputEdit, inputLayout, hintText, textEdit, iconInput, scrollView, dutyStatus,
          submitButton);
    }
    // The resource name is resolved only on this failure path, so a successful bind does no name
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
