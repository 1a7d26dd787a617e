/*
 * Wraps an already-inflated ConstraintLayout root and exposes its two AATypeView children and an
 * optional guideline as final fields. The constructor is private and there is no inflate method
 * here, so bind is the only way to build one.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.connect.selectaatype.AATypeView;

public final class AaTypeSelectionBinding implements ViewBinding {
  private final ConstraintLayout rootLayout;

  public final Guideline guideline;

  public final AATypeView firstTypeView;

  public final AATypeView secondTypeView;

  private AaTypeSelectionBinding(ConstraintLayout rootLayout, Guideline guideline,
      AATypeView firstTypeView, AATypeView secondTypeView) {
    this.rootLayout = rootLayout;
    this.guideline = guideline;
    this.firstTypeView = firstTypeView;
    this.secondTypeView = secondTypeView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static AaTypeSelectionBinding bind(View rootView) {
    // The guideline is optional and may be null.
    Guideline guideline = ViewBindings.findChildViewById(rootView, 2131363259);
    // id always holds the ID of the required lookup in progress, so when a view is missing the
    // break leaves that view's ID in place for the exception message.
    int id;
    missingId: {
      id = 2131363260;
      AATypeView firstTypeView = ViewBindings.findChildViewById(rootView, 2131363260);
      if (firstTypeView == null) {
        break missingId;
      }
      id = 2131363261;
      AATypeView secondTypeView = ViewBindings.findChildViewById(rootView, 2131363261);
      if (secondTypeView == null) {
        break missingId;
      }
      return new AaTypeSelectionBinding((ConstraintLayout) rootView, guideline, firstTypeView, secondTypeView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name. For example, if
    // firstTypeView is found but secondTypeView is not, id was last set just before the second
    // lookup, so the message names the second view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
