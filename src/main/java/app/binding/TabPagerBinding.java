/*
 * Binds a layout rooted at a ConstraintLayout with two required children, a pager and a tab
 * toolbar. The inflate methods inflate the layout resource and pass the root to bind. bind looks
 * up both by id and returns a binding only when both exist, otherwise it throws with the missing
 * view's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.common.view.ViewPager;
import com.galdanor.eld.ui.common.widget.TabToolbar;

public final class TabPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Uses the imported ViewPager class from the app's view package, not androidx ViewPager2, so its
   * API is that class's.
   */
  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabToolbar tabToolbar;

  private TabPagerBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager pager,
      @NonNull TabToolbar tabToolbar) {
    this.rootView = rootView;
    this.pager = pager;
    this.tabToolbar = tabToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, root layout params are not applied and the caller must attach the view.
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static TabPagerBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean addChildren) {
    // attachToRoot is false so bind gets the layout root; addChildren true with a null parent
    // throws NullPointerException, and attaching happens before bind can fail.
    View view = inflater.inflate(2131558511, parent, false);
    if (addChildren) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static TabPagerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // If either lookup is null, control leaves with id naming that view; the return inside the
    // block runs only when both are found.
    missingId: {
      id = 2131363665;
      ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = 2131363666;
      TabToolbar tabToolbar = (TabToolbar) ViewBindings.findChildViewById(rootView, id);
      if (tabToolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new TabPagerBinding((ConstraintLayout) rootView, pager, tabToolbar);
    }
    // getResourceName gives the package:type/entry name for the message and throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
