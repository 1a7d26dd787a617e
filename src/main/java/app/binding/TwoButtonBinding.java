/*
 * Binds an already-inflated HorizontalInsetAwareConstraintLayout that holds two required
 * MaterialButtons and an optional guideline. bind requires the first button, reads the guideline
 * without checking it, casts the root and then requires the second button. It throws a
 * NullPointerException naming whichever button is missing.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;
import com.google.android.material.button.MaterialButton;

public final class TwoButtonBinding implements ViewBinding {
  private final HorizontalInsetAwareConstraintLayout rootLayout;

  public final MaterialButton firstButton;

  public final Guideline guideline;

  /**
   * Holds the same object as the root, since bind passes the cast root view for both.
   */
  public final HorizontalInsetAwareConstraintLayout contentLayout;

  public final MaterialButton secondButton;

  private TwoButtonBinding(HorizontalInsetAwareConstraintLayout rootLayout,
      MaterialButton firstButton, Guideline guideline,
      HorizontalInsetAwareConstraintLayout contentLayout, MaterialButton secondButton) {
    this.rootLayout = rootLayout;
    this.firstButton = firstButton;
    this.guideline = guideline;
    this.contentLayout = contentLayout;
    this.secondButton = secondButton;
  }

  @Override
  public HorizontalInsetAwareConstraintLayout getRoot() {
    return rootLayout;
  }

  public static TwoButtonBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131362372;
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, 2131362372);
      if (firstButton == null) {
        break missingId;
      }
      // The guideline is optional and may be null.
      Guideline guideline = ViewBindings.findChildViewById(rootView, 2131362373);
      // The root itself serves as contentLayout, so it needs no lookup. A root of another type
      // throws ClassCastException before the second button is searched.
      HorizontalInsetAwareConstraintLayout contentLayout = (HorizontalInsetAwareConstraintLayout) rootView;
      id = 2131362379;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, 2131362379);
      if (secondButton == null) {
        break missingId;
      }
      // contentLayout is passed twice, filling both the private root field and the public
      // contentLayout field.
      return new TwoButtonBinding(contentLayout, firstButton, guideline, contentLayout, secondButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
