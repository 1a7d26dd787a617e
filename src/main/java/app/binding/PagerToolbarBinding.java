/*
 * Binds a layout rooted at a ConstraintLayout that holds a title TextView, a ViewPager2 and a
 * Toolbar. The inflate methods inflate the layout resource and pass the root to bind. bind
 * resolves the three children in order and either returns a binding with all of them or throws
 * naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PagerToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  /**
   * A ViewPager2 from androidx, so callers set its adapter and page callbacks through that class's
   * API.
   */
  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final Toolbar toolbar;

  private PagerToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull ViewPager2 viewPager, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.viewPager = viewPager;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are ignored and the view is returned
    // unattached.
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static PagerToolbarBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean addChildren) {
    // attachToRoot is false so bind receives the layout root; addChildren true requires a non-null
    // parent or addView throws NullPointerException.
    View view = inflater.inflate(2131558436, parent, false);
    if (addChildren) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PagerToolbarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // A failed lookup leaves the block with id set to the failing value, and only then is the code
    // after it reached.
    missingId: {
      id = 2131363089;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363090;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = 2131363091;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new PagerToolbarBinding((ConstraintLayout) rootView, titleText, viewPager, toolbar);
    }
    // getResourceName gives the package:type/entry name for the message and throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
