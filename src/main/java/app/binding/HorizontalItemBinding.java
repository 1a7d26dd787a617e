/*
 * Binds an item layout whose root is a HorizontalInsetAwareConstraintLayout to a TextView, an
 * ImageView and a second TextView. Only the three-argument inflate is offered, so callers must
 * always state a parent and whether to attach. bind can also wrap a tree inflated elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;

/**
 * View binding for an item with an icon and two texts.
 */
public final class HorizontalItemBinding implements ViewBinding {
  @NonNull
  private final HorizontalInsetAwareConstraintLayout rootView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView valueView;

  private HorizontalItemBinding(@NonNull HorizontalInsetAwareConstraintLayout rootView,
      @NonNull TextView labelView, @NonNull ImageView iconView, @NonNull TextView valueView) {
    this.rootView = rootView;
    this.labelView = labelView;
    this.iconView = iconView;
    this.valueView = valueView;
  }

  @Override
  @NonNull
  public HorizontalInsetAwareConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the parent's layout parameters without adding the view; it is
    // added below only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(2131558636, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The three ids are searched in this order, and the first one not found is the one reported
    // after the block.
    missingId: {
      id = 2131362629;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = 2131362630;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131362631;
      TextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      // Casting to the project's inset-aware layout class runs last and throws a
      // ClassCastException for any other root type.
      return new HorizontalItemBinding((HorizontalInsetAwareConstraintLayout) rootView, labelView,
          iconView, valueView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
