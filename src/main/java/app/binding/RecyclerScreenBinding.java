/*
 * Binds a RelativeLayout screen made of a content area, an included row, a check box, a form
 * container, an empty-state text, a RecyclerView list and a toolbar. The factories inflate the
 * layout and pass it to bind, which resolves seven children in order. The included row's view is
 * handed to RootOnlyBinding.bind and kept as a nested binding. A missing child stops the chain and
 * raises an exception naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;

public final class RecyclerScreenBinding implements ViewBinding {
    private final RelativeLayout root;
    public final ConstraintLayout contentLayout;
    /**
     * Holds a nested binding object rather than a View. Its root is the included row found under
     * this layout.
     */
    public final RootOnlyBinding checkRow;
    public final CheckBox checkBox;
    public final HorizontalInsetAwareConstraintLayout formLayout;
    public final TextView emptyView;
    public final RecyclerView listView;
    public final Toolbar toolbar;

    private RecyclerScreenBinding(RelativeLayout root, ConstraintLayout contentLayout, RootOnlyBinding checkRow, CheckBox checkBox, HorizontalInsetAwareConstraintLayout formLayout, TextView emptyView, RecyclerView listView, Toolbar toolbar) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.checkRow = checkRow;
        this.checkBox = checkBox;
        this.formLayout = formLayout;
        this.emptyView = emptyView;
        this.listView = listView;
        this.toolbar = toolbar;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }

    public static RecyclerScreenBinding inflate(LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    public static RecyclerScreenBinding inflateInto(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent only shapes the root's layout params; the addView below attaches it
        // and needs a non-null parent.
        View root = inflater.inflate(2131558481, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecyclerScreenBinding bind(View rootView) {
        int id = 2131362138;
        ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131362138);
        if (contentLayout != null) {
            id = 2131362306;
            // Looked up as a plain View because it is wrapped by RootOnlyBinding.bind rather than
            // stored directly.
            View checkRowView = ViewBindings.findChildViewById(rootView, 2131362306);
            if (checkRowView != null) {
                // The nested bind runs before the remaining lookups, so any exception it raises
                // comes before checkBox and the later views are checked.
                RootOnlyBinding checkRow = RootOnlyBinding.bind(checkRowView);
                id = 2131363262;
                CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, 2131363262);
                if (checkBox != null) {
                    id = 2131363263;
                    HorizontalInsetAwareConstraintLayout formLayout = (HorizontalInsetAwareConstraintLayout) ViewBindings.findChildViewById(rootView, 2131363263);
                    if (formLayout != null) {
                        id = 2131363266;
                        TextView emptyView = (TextView) ViewBindings.findChildViewById(rootView, 2131363266);
                        if (emptyView != null) {
                            id = 2131363267;
                            RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131363267);
                            if (listView != null) {
                                id = 2131363268;
                                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, 2131363268);
                                if (toolbar != null) {
                                    // The root is cast to RelativeLayout only after all seven
                                    // children exist.
                                    return new RecyclerScreenBinding((RelativeLayout) rootView, contentLayout, checkRow, checkBox, formLayout, emptyView, listView, toolbar);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if every view up to formLayout and emptyView exists but listView is absent,
        // id is 2131363267 and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
