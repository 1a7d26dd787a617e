/*
 * Binds a layout with a LinearLayout root that holds seven text views, two
 * HorizontalInsetAwareConstraintLayout containers and a toolbar. inflate builds the tree from a
 * layout resource and passes its root to bind. bind resolves the ten ids in a fixed order and
 * returns a binding only if all of them are found. Otherwise it throws, naming the first id it
 * could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;

public final class ListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final HorizontalInsetAwareConstraintLayout detailsLayout;

  @NonNull
  public final TextView labelFive;

  @NonNull
  public final TextView labelSix;

  @NonNull
  public final TextView labelSeven;

  @NonNull
  public final HorizontalInsetAwareConstraintLayout footerLayout;

  @NonNull
  public final Toolbar toolbar;

  private ListHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView labelOne,
      @NonNull TextView labelTwo, @NonNull TextView labelThree, @NonNull TextView labelFour,
      @NonNull HorizontalInsetAwareConstraintLayout detailsLayout, @NonNull TextView labelFive,
      @NonNull TextView labelSix, @NonNull TextView labelSeven,
      @NonNull HorizontalInsetAwareConstraintLayout footerLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.detailsLayout = detailsLayout;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
    this.footerLayout = footerLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Giving the parent without attaching lets the inflater create layout params that suit it, and
    // addView below does the attaching. A true attachToParent with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(2131558416, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ListHeaderBinding.bind(root);
  }

  @NonNull
  public static ListHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so when a break exits the block it holds the failing
    // view's id. For example, if the first four text views are found but the view with id
    // 2131362097 is missing, id equals 2131362097 at the break. The message then names that
    // resource, and the remaining five views are not searched.
    missingId: {
      id = 2131362049;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = 2131362094;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = 2131362095;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = 2131362096;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = 2131362097;
      HorizontalInsetAwareConstraintLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = 2131362360;
      TextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      id = 2131362361;
      TextView labelSix = ViewBindings.findChildViewById(rootView, id);
      if (labelSix == null) {
        break missingId;
      }

      id = 2131362362;
      TextView labelSeven = ViewBindings.findChildViewById(rootView, id);
      if (labelSeven == null) {
        break missingId;
      }

      id = 2131362363;
      HorizontalInsetAwareConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // The toolbar uses the same id as the toolbar in CheckBoxInfoBinding, so both layouts expose
      // their toolbar under one id.
      id = 2131363508;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ListHeaderBinding((LinearLayout) rootView, labelOne, labelTwo, labelThree,
          labelFour, detailsLayout, labelFive, labelSix, labelSeven, footerLayout, toolbar);
    }
    // The failing id is turned into its resource name only here, so successful binds skip this
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
