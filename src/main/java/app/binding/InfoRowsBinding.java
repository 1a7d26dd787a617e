/*
 * Binds the info_rows layout, a LinearLayout of rows built from
 * HorizontalInsetAwareConstraintLayout containers, icons and texts, plus one included sub-layout
 * that gets its own RootOnlyBinding. bind first looks up the pieces of the first four rows, then
 * the included item, then the remaining icons and texts. It throws on the first absent ID with
 * that ID's resource name. The included view is turned into a nested binding inside that sequence,
 * so callers reach its views through includedItem rather than through this class. inflate always
 * delegates to bind after inflating the layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;

public final class InfoRowsBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Only the first, second and fourth rows have a bound container field; the other icons and texts
   * are held directly.
   */
  public final HorizontalInsetAwareConstraintLayout firstLayout;

  public final ImageView firstIcon;

  public final TextView firstText;

  /**
   * Stores the wrapper made by RootOnlyBinding.bind rather than the View found under the
   * includedItem ID.
   */
  public final RootOnlyBinding includedItem;

  public final TextView fifthText;

  public final ImageView sixthIcon;

  public final TextView sixthText;

  public final ImageView seventhIcon;

  public final TextView seventhText;

  public final HorizontalInsetAwareConstraintLayout fourthLayout;

  public final ImageView fourthIcon;

  public final HorizontalInsetAwareConstraintLayout secondLayout;

  public final ImageView secondIcon;

  public final TextView secondText;

  public final ImageView thirdIcon;

  public final TextView thirdText;

  /**
   * Arguments follow the order bind looks views up, which puts secondIcon and secondText before
   * secondLayout and fourthIcon before fourthLayout. With many ImageView and TextView parameters,
   * a swap would compile unnoticed.
   */
  private InfoRowsBinding(LinearLayout rootView,
      HorizontalInsetAwareConstraintLayout firstLayout, ImageView firstIcon, TextView firstText,
      ImageView secondIcon, TextView secondText,
      HorizontalInsetAwareConstraintLayout secondLayout, ImageView thirdIcon, TextView thirdText,
      ImageView fourthIcon, HorizontalInsetAwareConstraintLayout fourthLayout,
      RootOnlyBinding includedItem, TextView fifthText, ImageView sixthIcon,
      TextView sixthText, ImageView seventhIcon, TextView seventhText) {
    this.rootView = rootView;
    this.firstLayout = firstLayout;
    this.firstIcon = firstIcon;
    this.firstText = firstText;
    this.secondIcon = secondIcon;
    this.secondText = secondText;
    this.secondLayout = secondLayout;
    this.thirdIcon = thirdIcon;
    this.thirdText = thirdText;
    this.fourthIcon = fourthIcon;
    this.fourthLayout = fourthLayout;
    this.includedItem = includedItem;
    this.fifthText = fifthText;
    this.sixthIcon = sixthIcon;
    this.sixthText = sixthText;
    this.seventhIcon = seventhIcon;
    this.seventhText = seventhText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static InfoRowsBinding bind(View rootView) {
    int id;
    // A failed lookup breaks out of this block with id holding the absent view's ID, so the throw
    // below reports that ID. A success returns from inside the block.
    missingId: {
      id = R.id.firstLayout;
      HorizontalInsetAwareConstraintLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.firstIcon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.firstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.secondIcon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.secondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.secondLayout;
      HorizontalInsetAwareConstraintLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.thirdIcon;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.thirdText;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourthIcon;
      ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      id = R.id.fourthLayout;
      HorizontalInsetAwareConstraintLayout fourthLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthLayout == null) {
        break missingId;
      }

      id = R.id.includedItem;
      // Looked up as a plain View because the included layout's root type is resolved by
      // RootOnlyBinding.bind.
      View includedItem = ViewBindings.findChildViewById(rootView, id);
      if (includedItem == null) {
        break missingId;
      }
      // Any exception from RootOnlyBinding.bind leaves this method directly, before fifthText and
      // the later lookups run and outside the missingId path, so its message comes from that call
      // and not from this method.
      RootOnlyBinding binding_includedItem = RootOnlyBinding.bind(includedItem);

      id = R.id.fifthText;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = R.id.sixthIcon;
      ImageView sixthIcon = ViewBindings.findChildViewById(rootView, id);
      if (sixthIcon == null) {
        break missingId;
      }

      id = R.id.sixthText;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = R.id.seventhIcon;
      ImageView seventhIcon = ViewBindings.findChildViewById(rootView, id);
      if (seventhIcon == null) {
        break missingId;
      }

      id = R.id.seventhText;
      TextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here,
      // after all lookups have succeeded.
      return new InfoRowsBinding((LinearLayout) rootView, firstLayout, firstIcon, firstText,
          secondIcon, secondText, secondLayout, thirdIcon, thirdText, fourthIcon, fourthLayout,
          binding_includedItem, fifthText, sixthIcon, sixthText, seventhIcon, seventhText);
    }
    // The message carries the full package:type/entry name; for example, an absent sixthText is
    // reported by its id/sixthText entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static InfoRowsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached returns the layout's own root for bind, and addView then attaches it
    // when requested. attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.info_rows, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
