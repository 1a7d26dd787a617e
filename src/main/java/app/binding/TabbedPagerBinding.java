/*
 * Inflates or binds a ConstraintLayout screen made of a ViewPager2, a TabLayout and a toolbar,
 * keeping each as a final field for the caller to wire up. Both inflate overloads pass the
 * detached root to bind. bind requires all three views and throws a NullPointerException naming
 * the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class TabbedPagerBinding implements ViewBinding {
  private final ConstraintLayout rootLayout;

  public final ViewPager2 pager;

  public final TabLayout tabLayout;

  public final Toolbar toolbar;

  private TabbedPagerBinding(ConstraintLayout rootLayout, ViewPager2 pager, TabLayout tabLayout,
      Toolbar toolbar) {
    this.rootLayout = rootLayout;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static TabbedPagerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TabbedPagerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Supplying parent while not attaching keeps the parent-based layout params but makes inflate
    // return this layout's root, which bind needs.
    View root = inflater.inflate(2131558423, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TabbedPagerBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131362171;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, 2131362171);
      if (pager == null) {
        break missingId;
      }
      id = 2131362172;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, 2131362172);
      if (tabLayout == null) {
        break missingId;
      }
      id = 2131362173;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, 2131362173);
      if (toolbar == null) {
        break missingId;
      }
      // Reached only after pager, tabLayout and toolbar were each found; the root must be a
      // ConstraintLayout or the cast throws.
      return new TabbedPagerBinding((ConstraintLayout) rootView, pager, tabLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
