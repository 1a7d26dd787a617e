/*
 * Inflates or wraps tab_pager_alt_view, a ConstraintLayout root holding a ViewPager and a
 * TabToolbar, and keeps both as required typed fields. It has the same shape as TabPagerBinding4
 * but uses a different layout and looks the pager up under alp_view_pager; the tab_toolbar id is
 * shared. Inflation goes through bind, which throws on the first id it cannot find.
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

public final class TabPagerAltBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;

    @androidx.annotation.NonNull
    public final ViewPager pager;

    @androidx.annotation.NonNull
    public final TabToolbar toolbar;

    private TabPagerAltBinding(@androidx.annotation.NonNull ConstraintLayout root,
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
    public static TabPagerAltBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static TabPagerAltBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned view is the layout root; attaching afterwards needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.tab_pager_alt_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static TabPagerAltBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        missingId: {
            // ViewPager pager
            id = R.id.alp_view_pager;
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

            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new TabPagerAltBinding((ConstraintLayout) rootView, pager, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
