/*
 * Holds typed references to the views of one inflated duty-status form so callers can reach the
 * toolbar, scroll view, duty status selector, log graph and text inputs without repeated lookups.
 * Instances come only from bind, which both inflate methods call after inflating the layout
 * resource. bind resolves each child by id and casts it to its field type, then either returns a
 * fully populated binding or throws. Every field is final and set once, so a binding stays tied to
 * the view tree it was bound from, whose root must be a LinearLayout.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.common.view.SelectDutyStatusView;
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;
import com.galdanor.eld.ui.common.view.loggraph.LogGraphRootView;
import com.galdanor.eld.ui.common.widget.GaldaNorTextInputEditText;
import com.galdanor.eld.ui.common.widget.TextInputLayout;
import com.galdanor.eld.ui.common.widget.TextInputWithIcon;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Implements ViewBinding so code written against that interface can call getRoot without knowing
 * this concrete layout.
 */
public final class DutyStatusFormBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * insetLayout and contentInsetLayout share a class but are bound from different ids, so they are
   * two separate views in the tree.
   */
  @NonNull
  public final HorizontalInsetAwareConstraintLayout insetLayout;

  @NonNull
  public final TextInputLayout inputLayout;

  /**
   * inputEdit, noteEdit and locationEdit use GaldaNorTextInputEditText, while memoEdit and
   * vehicleEdit use plain TextInputEditText; the declared field type decides which methods callers
   * can reach without a cast.
   */
  @NonNull
  public final GaldaNorTextInputEditText inputEdit;

  @NonNull
  public final SelectDutyStatusView dutyStatusView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextInputWithIcon iconInput;

  @NonNull
  public final GaldaNorTextInputEditText noteEdit;

  @NonNull
  public final TextInputWithIcon noteIconInput;

  @NonNull
  public final TextInputEditText memoEdit;

  @NonNull
  public final LogGraphRootView logGraphView;

  @NonNull
  public final TextInputWithIcon locationIconInput;

  @NonNull
  public final GaldaNorTextInputEditText locationEdit;

  @NonNull
  public final TextInputWithIcon vehicleIconInput;

  @NonNull
  public final TextInputEditText vehicleEdit;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final HorizontalInsetAwareConstraintLayout contentInsetLayout;

  /**
   * Private, so the only way to get a binding is through bind, which has already rejected a null
   * for every argument before calling this.
   */
  private DutyStatusFormBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalInsetAwareConstraintLayout insetLayout, @NonNull TextInputLayout inputLayout,
      @NonNull GaldaNorTextInputEditText inputEdit, @NonNull SelectDutyStatusView dutyStatusView,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextInputWithIcon iconInput, @NonNull GaldaNorTextInputEditText noteEdit,
      @NonNull TextInputWithIcon noteIconInput, @NonNull TextInputEditText memoEdit,
      @NonNull LogGraphRootView logGraphView, @NonNull TextInputWithIcon locationIconInput,
      @NonNull GaldaNorTextInputEditText locationEdit, @NonNull TextInputWithIcon vehicleIconInput,
      @NonNull TextInputEditText vehicleEdit, @NonNull Toolbar toolbar, @NonNull ScrollView scrollView,
      @NonNull HorizontalInsetAwareConstraintLayout contentInsetLayout) {
    this.rootView = rootView;
    this.insetLayout = insetLayout;
    this.inputLayout = inputLayout;
    this.inputEdit = inputEdit;
    this.dutyStatusView = dutyStatusView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.iconInput = iconInput;
    this.noteEdit = noteEdit;
    this.noteIconInput = noteIconInput;
    this.memoEdit = memoEdit;
    this.logGraphView = logGraphView;
    this.locationIconInput = locationIconInput;
    this.locationEdit = locationEdit;
    this.vehicleIconInput = vehicleIconInput;
    this.vehicleEdit = vehicleEdit;
    this.toolbar = toolbar;
    this.scrollView = scrollView;
    this.contentInsetLayout = contentInsetLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DutyStatusFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_* attributes get no parent layout params and
    // the view is not attached; the caller must add it to a hierarchy.
    return inflateWithParent(inflater, null, false);
  }

  /**
   * The parent is used only to build layout params during inflation. The view is attached by an
   * explicit addView only when addChildren is true, and in that case parent must be non-null or
   * addView throws NullPointerException.
   */
  @NonNull
  public static DutyStatusFormBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean addChildren) {
    // attachToRoot is false so inflate returns the layout's own root rather than parent, which is
    // the view bind expects.
    View view = inflater.inflate(2131558435, parent, false);
    // The view is added before bind runs, so if bind throws, the view stays attached to parent.
    if (addChildren) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static DutyStatusFormBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Every failed lookup breaks to the code after this block, where id still holds the value that
    // failed. A successful pass returns from inside the block, so the code after it runs only on
    // failure.
    missingId: {
      id = 2131362001;
      // findChildViewById searches below rootView, not rootView itself. A child with a matching id
      // but the wrong class fails here with ClassCastException, not with the missing-view
      // exception.
      HorizontalInsetAwareConstraintLayout insetLayout = (HorizontalInsetAwareConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (insetLayout == null) {
        break missingId;
      }

      id = 2131362384;
      TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = 2131362385;
      GaldaNorTextInputEditText inputEdit = (GaldaNorTextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = 2131362386;
      SelectDutyStatusView dutyStatusView = (SelectDutyStatusView) ViewBindings.findChildViewById(rootView, id);
      if (dutyStatusView == null) {
        break missingId;
      }

      id = 2131362387;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362388;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362389;
      TextInputWithIcon iconInput = (TextInputWithIcon) ViewBindings.findChildViewById(rootView, id);
      if (iconInput == null) {
        break missingId;
      }

      id = 2131362390;
      GaldaNorTextInputEditText noteEdit = (GaldaNorTextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (noteEdit == null) {
        break missingId;
      }

      id = 2131362391;
      TextInputWithIcon noteIconInput = (TextInputWithIcon) ViewBindings.findChildViewById(rootView, id);
      if (noteIconInput == null) {
        break missingId;
      }

      id = 2131362392;
      TextInputEditText memoEdit = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (memoEdit == null) {
        break missingId;
      }

      id = 2131362393;
      LogGraphRootView logGraphView = (LogGraphRootView) ViewBindings.findChildViewById(rootView, id);
      if (logGraphView == null) {
        break missingId;
      }

      id = 2131362394;
      TextInputWithIcon locationIconInput = (TextInputWithIcon) ViewBindings.findChildViewById(rootView, id);
      if (locationIconInput == null) {
        break missingId;
      }

      id = 2131362395;
      GaldaNorTextInputEditText locationEdit = (GaldaNorTextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (locationEdit == null) {
        break missingId;
      }

      id = 2131362396;
      TextInputWithIcon vehicleIconInput = (TextInputWithIcon) ViewBindings.findChildViewById(rootView, id);
      if (vehicleIconInput == null) {
        break missingId;
      }

      id = 2131362397;
      TextInputEditText vehicleEdit = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (vehicleEdit == null) {
        break missingId;
      }

      id = 2131362398;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131363228;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131363511;
      HorizontalInsetAwareConstraintLayout contentInsetLayout = (HorizontalInsetAwareConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentInsetLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a LinearLayout,
      // even when every child was found.
      return new DutyStatusFormBinding((LinearLayout) rootView, insetLayout, inputLayout, inputEdit,
          dutyStatusView, titleText, subtitleText, iconInput, noteEdit, noteIconInput, memoEdit,
          logGraphView, locationIconInput, locationEdit, vehicleIconInput, vehicleEdit, toolbar,
          scrollView, contentInsetLayout);
    }
    // Turns the failing id into its package:type/entry resource name so the message identifies the
    // view; getResourceName throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a missing view as a NullPointerException whose message ends with that resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
