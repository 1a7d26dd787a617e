package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for a layout whose only bound view is its root.
 */
public final class RootOnlyBinding implements ViewBinding {
  private final View rootView;

  private RootOnlyBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * A null root is rejected at once; no child lookups are needed.
   */
  public static RootOnlyBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RootOnlyBinding(rootView);
  }
}
