package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.view.ViewPager;
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;
import com.galdanor.eld.ui.common.widget.TabToolbar;

/**
 * Binds the edit suggestion screen's layout: two buttons, the content layout, the pager and the tab toolbar, all
 * required.
 */
public final class ActivityEditSuggestionBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final HorizontalInsetAwareConstraintLayout contentLayout;

  public final Button leftButton;

  public final Button rightButton;

  public final TabToolbar tabToolbar;

  public final ViewPager viewPager;

  private ActivityEditSuggestionBinding(ConstraintLayout rootView, Button leftButton,
      HorizontalInsetAwareConstraintLayout contentLayout, ViewPager viewPager, Button rightButton,
      TabToolbar tabToolbar) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.contentLayout = contentLayout;
    this.viewPager = viewPager;
    this.rightButton = rightButton;
    this.tabToolbar = tabToolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks the views up in a fixed order and stops at the first missing one; only that id appears
   * in the exception, so later gaps show up only after the earlier one is fixed.
   */
  public static ActivityEditSuggestionBinding bind(View rootView) {
    int id;
    // The id variable is set before every lookup so the code after the block can name whichever
    // view was missing.
    missingId: {
      id = R.id.button_left;
      Button leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.content_layout;
      HorizontalInsetAwareConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.button_right;
      Button rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.tab_toolbar;
      TabToolbar tabToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tabToolbar == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a layout with a different root type throws
      // ClassCastException even when every child exists.
      return new ActivityEditSuggestionBinding((ConstraintLayout) rootView, leftButton, contentLayout, viewPager,
          rightButton, tabToolbar);
    }
    // Resolves the failing int id to its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivityEditSuggestionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityEditSuggestionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passes false to inflate so the returned view is the layout root rather than the parent, then
    // attaches it explicitly when asked.
    View root = inflater.inflate(R.layout.activity_edit_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
