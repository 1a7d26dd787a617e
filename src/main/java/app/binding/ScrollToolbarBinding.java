/*
 * Binds the scroll_toolbar layout, whose LinearLayout root holds a toolbar, a ScrollView, an
 * optional guideline and three included sub-layouts, each bound by its own binding class. bind
 * checks the views one after another in nested ifs. Every required lookup sets id first, so
 * falling out of the nesting reports the view that was missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;

public final class ScrollToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SummaryRowBinding row;

  @Nullable
  public final Guideline guideline;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearDetailBinding footer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final DetailTableBinding header;

  private ScrollToolbarBinding(@NonNull LinearLayout rootView, @NonNull SummaryRowBinding row,
      @Nullable Guideline guideline, @NonNull Toolbar toolbar, @NonNull LinearDetailBinding footer,
      @NonNull ScrollView scrollView, @NonNull DetailTableBinding header) {
    this.rootView = rootView;
    this.row = row;
    this.guideline = guideline;
    this.toolbar = toolbar;
    this.footer = footer;
    this.scrollView = scrollView;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; attaching is done by addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.scroll_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollToolbarBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.footer;
    // The view under R.id.footer is bound as a SummaryRowBinding and stored in row, not in the
    // footer field; the footer field is filled from toolbar_footer below.
    View footer = ViewBindings.findChildViewById(rootView, id);
    if (footer != null) {
      SummaryRowBinding rowBinding = SummaryRowBinding.bind(footer);
      // The guideline is optional and is not checked.
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);
      // The guideline lookup above does not touch id, so id still holds the footer ID until it is
      // set here. A missing guideline leaves that field null.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar != null) {
        id = R.id.toolbar_footer;
        View toolbarFooter = ViewBindings.findChildViewById(rootView, id);
        if (toolbarFooter != null) {
          LinearDetailBinding toolbarFooterBinding = LinearDetailBinding.bind(toolbarFooter);
          id = R.id.toolbar_scroll;
          ScrollView toolbarScroll = ViewBindings.findChildViewById(rootView, id);
          if (toolbarScroll != null) {
            id = R.id.toolbar_top;
            View toolbarTop = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTop != null) {
              // toolbar_top is bound as a DetailTableBinding and becomes the header field. Only
              // after all checked lookups succeed is the root cast to LinearLayout.
              DetailTableBinding toolbarTopBinding = DetailTableBinding.bind(toolbarTop);
              return new ScrollToolbarBinding((LinearLayout) rootView, rowBinding, guideline,
                  toolbar, toolbarFooterBinding, toolbarScroll, toolbarTopBinding);
            }
          }
        }
      }
    }
    // Reached when any nested check fails. id holds the last ID assigned, which is the one whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
