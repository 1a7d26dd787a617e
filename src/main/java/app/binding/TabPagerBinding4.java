/*
 * Inflates or wraps tab_pager_view and exposes its ViewPager and TabToolbar as required fields
 * over a ConstraintLayout root. Both inflate overloads reach bind, which checks pager before
 * toolbar and throws naming the first missing id. It differs from TabPagerAltBinding only in its
 * layout and in looking the pager up under pager rather than alp_view_pager.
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

public final class TabPagerBinding4 implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;

    @androidx.annotation.NonNull
    public final ViewPager pager;

    @androidx.annotation.NonNull
    public final TabToolbar toolbar;

    private TabPagerBinding4(@androidx.annotation.NonNull ConstraintLayout root,
            @androidx.annotation.NonNull ViewPager pager,
            @androidx.annotation.NonNull TabToolbar toolbar) {
        this.root = root;
        this.pager = pager;
        this.toolbar = toolbar;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static TabPagerBinding4 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // A null parent with attach false gives a detached root whose layout params are not taken
        // from any parent.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static TabPagerBinding4 inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tab_pager_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static TabPagerBinding4 bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Example: with pager present and tab_toolbar missing, id is R.id.tab_toolbar at the
        // break, and the message names it.
        missingId: {
            // ViewPager pager
            id = R.id.pager;
            ViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // TabToolbar toolbar
            id = R.id.tab_toolbar;
            TabToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only once both lookups have succeeded.
            return new TabPagerBinding4((ConstraintLayout) rootView, pager, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
