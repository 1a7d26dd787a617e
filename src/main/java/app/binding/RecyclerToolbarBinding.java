/*
 * Binds a RelativeLayout-rooted layout with an empty-message text, a RecyclerView and a toolbar.
 * Both inflate overloads inflate the layout, attach it only if asked, and call bind. bind requires
 * all three children, looks them up in order, and throws a NullPointerException with the resource
 * name of the first one missing, so a returned binding has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerToolbarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView emptyMessage;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    private RecyclerToolbarBinding(@NonNull RelativeLayout rootView, @NonNull TextView emptyMessage,
                                   @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.emptyMessage = emptyMessage;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root gets no container layout params and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerToolbarBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false yields correct layout params without attaching;
        // the addView below needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(2131558499, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerToolbarBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Each lookup sets id before searching, so a break carries the failing ID to the error
            // path.
            id = 2131363547;
            TextView emptyMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (emptyMessage == null) {
                break missingId;
            }

            id = 2131363548;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131363550;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout; a layout with another root type throws
            // ClassCastException.
            return new RecyclerToolbarBinding((RelativeLayout) rootView, emptyMessage, recyclerView,
                    toolbar);
        }
        // getResourceName makes the message show which of the three IDs has no matching child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
