/*
 * Inflates or binds a LinearLayout screen showing three text views and a toolbar, each kept as a
 * final field. Both inflate overloads end in bind, which checks the four required views in order.
 * It throws a NullPointerException with the resource name of the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ThreeTextBinding implements ViewBinding {
  private final LinearLayout rootLayout;

  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  public final Toolbar toolbar;

  private ThreeTextBinding(LinearLayout rootLayout, TextView firstText, TextView secondText,
      TextView thirdText, Toolbar toolbar) {
    this.rootLayout = rootLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  public static ThreeTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ThreeTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is added to parent by hand after a detached inflate, so the returned view is the
    // layout root. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(2131558426, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ThreeTextBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131362270;
      TextView firstText = ViewBindings.findChildViewById(rootView, 2131362270);
      if (firstText == null) {
        break missingId;
      }
      id = 2131362271;
      TextView secondText = ViewBindings.findChildViewById(rootView, 2131362271);
      if (secondText == null) {
        break missingId;
      }
      id = 2131362272;
      TextView thirdText = ViewBindings.findChildViewById(rootView, 2131362272);
      if (thirdText == null) {
        break missingId;
      }
      // This resolves the same ID as the toolbar lookup in ButtonFormBinding.
      id = 2131363508;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, 2131363508);
      if (toolbar == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ThreeTextBinding((LinearLayout) rootView, firstText, secondText, thirdText, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
