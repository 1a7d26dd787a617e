/*
 * Inflates or wraps recycler_list_view, a ConstraintLayout root holding a title text, a
 * RecyclerView and a toolbar, all required. The one-argument inflate delegates to the
 * three-argument form. That form inflates without attaching, optionally adds the root to parent,
 * then calls bind. bind resolves the three ids in order and either returns a fully populated
 * binding or throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;

/**
 * View binding
 */
public final class RecyclerListBinding2 implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;

    @androidx.annotation.NonNull
    public final TextView titleView;

    @androidx.annotation.NonNull
    public final RecyclerView recyclerView;

    @androidx.annotation.NonNull
    public final Toolbar toolbar;

    private RecyclerListBinding2(@androidx.annotation.NonNull ConstraintLayout root,
            @androidx.annotation.NonNull TextView titleView,
            @androidx.annotation.NonNull RecyclerView recyclerView,
            @androidx.annotation.NonNull Toolbar toolbar) {
        this.root = root;
        this.titleView = titleView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static RecyclerListBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static RecyclerListBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater still gets parent so layout params come from it. attachToParent true with a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.recycler_list_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static RecyclerListBinding2 bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // id is reassigned before every lookup so the break path can report which one returned
        // null.
        missingId: {
            // TextView titleView
            id = R.id.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // RecyclerView recyclerView
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Toolbar toolbar
            id = R.id.recycler_list_toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new RecyclerListBinding2((ConstraintLayout) rootView, titleView, recyclerView, toolbar);
        }
        // Example: if recycler_view is absent, id is R.id.recycler_view here, and the thrown
        // message ends with its package:id/recycler_view name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
