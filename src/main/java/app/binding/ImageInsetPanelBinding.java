/*
 * Binds a ConstraintLayout screen with two matching panels plus a toolbar. Each panel is made of
 * an icon, a divider, a title and a HorizontalInsetAwareConstraintLayout container. inflate and
 * inflateInto build the tree and hand it to bind, which walks nine IDs in order: the top panel's
 * four views, the bottom panel's four, then the toolbar. The first missing view aborts binding
 * with its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;

public final class ImageInsetPanelBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final ImageView iconView;
    /**
     * Typed as plain View, so any view class carrying that ID is accepted; the same holds for
     * bottomDividerView.
     */
    public final View dividerView;
    public final AppCompatTextView titleView;
    public final HorizontalInsetAwareConstraintLayout topPanel;
    public final ImageView bottomIconView;
    public final View bottomDividerView;
    public final AppCompatTextView bottomTitleView;
    public final HorizontalInsetAwareConstraintLayout bottomPanel;
    public final Toolbar toolbar;

    private ImageInsetPanelBinding(ConstraintLayout root, ImageView iconView, View dividerView, AppCompatTextView titleView, HorizontalInsetAwareConstraintLayout topPanel, ImageView bottomIconView, View bottomDividerView, AppCompatTextView bottomTitleView, HorizontalInsetAwareConstraintLayout bottomPanel, Toolbar toolbar) {
        this.root = root;
        this.iconView = iconView;
        this.dividerView = dividerView;
        this.titleView = titleView;
        this.topPanel = topPanel;
        this.bottomIconView = bottomIconView;
        this.bottomDividerView = bottomDividerView;
        this.bottomTitleView = bottomTitleView;
        this.bottomPanel = bottomPanel;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static ImageInsetPanelBinding inflate(LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    public static ImageInsetPanelBinding inflateInto(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens through addView, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(2131558478, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageInsetPanelBinding bind(View rootView) {
        // The chain runs top panel, bottom panel, toolbar. A missing top-panel view is reported
        // even if later views are also missing, because those are never looked up.
        int id = 2131361953;
        ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, 2131361953);
        if (iconView != null) {
            id = 2131361954;
            // There is no cast on this lookup, so it can fail only when the view is absent, not
            // because of its type.
            View dividerView = ViewBindings.findChildViewById(rootView, 2131361954);
            if (dividerView != null) {
                id = 2131361955;
                AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, 2131361955);
                if (titleView != null) {
                    id = 2131361956;
                    HorizontalInsetAwareConstraintLayout topPanel = (HorizontalInsetAwareConstraintLayout) ViewBindings.findChildViewById(rootView, 2131361956);
                    if (topPanel != null) {
                        id = 2131362993;
                        ImageView bottomIconView = (ImageView) ViewBindings.findChildViewById(rootView, 2131362993);
                        if (bottomIconView != null) {
                            id = 2131362994;
                            View bottomDividerView = ViewBindings.findChildViewById(rootView, 2131362994);
                            if (bottomDividerView != null) {
                                id = 2131362995;
                                AppCompatTextView bottomTitleView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, 2131362995);
                                if (bottomTitleView != null) {
                                    id = 2131362996;
                                    HorizontalInsetAwareConstraintLayout bottomPanel = (HorizontalInsetAwareConstraintLayout) ViewBindings.findChildViewById(rootView, 2131362996);
                                    if (bottomPanel != null) {
                                        // The toolbar is looked up under the same ID number that
                                        // ButtonToolbarBinding2 uses for its toolbar.
                                        id = 2131363508;
                                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, 2131363508);
                                        if (toolbar != null) {
                                            return new ImageInsetPanelBinding((ConstraintLayout) rootView, iconView, dividerView, titleView, topPanel, bottomIconView, bottomDividerView, bottomTitleView, bottomPanel, toolbar);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if both panels resolve but the toolbar does not, id is 2131363508 here and
        // the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
