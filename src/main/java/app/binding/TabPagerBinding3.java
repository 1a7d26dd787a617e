/*
 * Turns the tab_pager layout, rooted at a ConstraintLayout, into final references to its pager and
 * tab toolbar. inflate creates and optionally attaches the layout, then bind looks up both ids,
 * pager first, and throws naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.view.ViewPager;
import com.galdanor.eld.ui.common.widget.TabToolbar;

public final class TabPagerBinding3 implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ViewPager viewPager;

  /**
   * Bound from the tabToolbar id, which differs from the field name.
   */
  public final TabToolbar toolbar;

  private TabPagerBinding3(ConstraintLayout rootView, ViewPager viewPager, TabToolbar toolbar) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A root that is not a ConstraintLayout throws ClassCastException at the return, after both
   * lookups succeed.
   */
  public static TabPagerBinding3 bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // tab_pager names its pager pager_2 for both of its bindings.
      id = R.id.pager_2;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.tabToolbar;
      TabToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new TabPagerBinding3((ConstraintLayout) rootView, viewPager, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates with no parent, so nothing is attached and no parent layout parameters apply.
   */
  public static TabPagerBinding3 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TabPagerBinding3 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_pager, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }
}
