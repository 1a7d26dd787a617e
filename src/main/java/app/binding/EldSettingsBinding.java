/*
 * Wraps the eld_settings layout so callers reach its three EldSettingsItemView rows, the three
 * divider views and the toolbar through typed final fields instead of repeated lookups. inflate
 * creates the view tree and hands it to bind. bind looks up every child by ID in a fixed order and
 * fails fast on the first one that is absent. Only when all are found does it build the immutable
 * holder, whose getRoot returns the ConstraintLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.settings.eld.EldSettingsItemView;

public final class EldSettingsBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot, whose return type narrows ViewBinding's View to
   * ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final EldSettingsItemView firstItem;

  public final View firstDivider;

  public final EldSettingsItemView secondItem;

  public final View secondDivider;

  public final EldSettingsItemView thirdItem;

  public final View thirdDivider;

  public final Toolbar toolbar;

  private EldSettingsBinding(ConstraintLayout rootView, EldSettingsItemView firstItem,
      View firstDivider, EldSettingsItemView secondItem, View secondDivider,
      EldSettingsItemView thirdItem, View thirdDivider, Toolbar toolbar) {
    this.rootView = rootView;
    this.firstItem = firstItem;
    this.firstDivider = firstDivider;
    this.secondItem = secondItem;
    this.secondDivider = secondDivider;
    this.thirdItem = thirdItem;
    this.thirdDivider = thirdDivider;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static EldSettingsBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that was
    // not found, which skips the constructor call; full success returns from inside the block.
    missingId: {
      id = R.id.firstItem;
      EldSettingsItemView firstItem = ViewBindings.findChildViewById(rootView, id);
      if (firstItem == null) {
        break missingId;
      }

      id = R.id.firstDivider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.secondItem;
      EldSettingsItemView secondItem = ViewBindings.findChildViewById(rootView, id);
      if (secondItem == null) {
        break missingId;
      }

      id = R.id.secondDivider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.thirdItem;
      EldSettingsItemView thirdItem = ViewBindings.findChildViewById(rootView, id);
      if (thirdItem == null) {
        break missingId;
      }

      id = R.id.thirdDivider;
      View thirdDivider = ViewBindings.findChildViewById(rootView, id);
      if (thirdDivider == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, so bind only
      // accepts a root of that type.
      return new EldSettingsBinding((ConstraintLayout) rootView, firstItem, firstDivider, secondItem,
          secondDivider, thirdItem, thirdDivider, toolbar);
    }
    // getResourceName yields the full package:type/entry name, so a missing second divider is
    // reported as its id/secondDivider entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static EldSettingsBinding inflate(LayoutInflater inflater) {
    // A null parent means no parent layout parameters are applied to the inflated root.
    return inflate(inflater, null, false);
  }

  public static EldSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached returns the layout's own root rather than parent, and bind needs that
    // root; the parent argument still supplies layout params. If attachToParent is true and parent
    // is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.eld_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
