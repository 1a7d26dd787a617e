/*
 * Wraps a layout whose root is itself a HorizontalInsetAwareConstraintLayout with no child views
 * bound, so the binding is just a typed handle on the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;

public final class InsetRootBinding implements ViewBinding {
  @NonNull
  private final HorizontalInsetAwareConstraintLayout rootView;

  private InsetRootBinding(@NonNull HorizontalInsetAwareConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public HorizontalInsetAwareConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsetRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.inset_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsetRootBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed, but a root of any other type throws ClassCastException at this
    // cast.
    return new InsetRootBinding((HorizontalInsetAwareConstraintLayout) rootView);
  }
}
