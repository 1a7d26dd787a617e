/*
 * Gathers the child views of a ConstraintLayout-rooted screen into final fields that are set once,
 * so later code reaches them without searching the tree again. Either inflate overload inflates
 * the layout, optionally attaches it, and passes the root to bind. bind resolves each child by ID
 * in the order the fields are declared, stops at the first lookup that returns null, and throws
 * with that ID's resource name. Every field must resolve, so a bound instance never holds a null
 * view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import bindingbase.ViewBinding;
import bindingbase.ViewBindings;

import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;
import com.galdanor.eld.ui.common.widget.TextInputLayout;
import com.google.android.material.textfield.TextInputEditText;

public final class EventRecord implements ViewBinding {
    /**
     * Returned by getRoot; it is the same view that was passed to bind, cast to ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final AppCompatImageView icon;
    public final TextView title;
    public final HorizontalInsetAwareConstraintLayout content;
    public final Toolbar toolbar;
    public final RecyclerView route;
    public final TextView description;
    public final TextInputLayout eventRecordLocationLayout;

    public final ExpandableListView contacts;

    public final NestedScrollView scroll;
    public final TextInputEditText eventRecordLocation;

    private EventRecord(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView icon,
                       @NonNull TextView title, @NonNull HorizontalInsetAwareConstraintLayout content,
                       @NonNull Toolbar toolbar, @NonNull RecyclerView route,
                       @NonNull TextView description, @NonNull TextInputLayout eventRecordLocationLayout,
                       @NonNull ExpandableListView contacts, @NonNull NestedScrollView scroll,
                       @NonNull TextInputEditText eventRecordLocation) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.content = content;
        this.toolbar = toolbar;
        this.route = route;
        this.description = description;
        this.eventRecordLocationLayout = eventRecordLocationLayout;
        this.contacts = contacts;
        this.scroll = scroll;
        this.eventRecordLocation = eventRecordLocation;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EventRecord inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload: there is no parent to take layout params from, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EventRecord inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                      boolean attachToParent) {
        // attachToRoot is false so that parent only supplies layout params; the explicit addView
        // below does the attaching, and it needs a non-null parent whenever attachToParent is
        // true.
        View root = inflater.inflate(2131558427, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EventRecord bind(@NonNull View rootView) {
        int id;
        // Leaving this block early by break skips the return, so control reaches the exception
        // only when some lookup came back null.
        missingId:
        {
            // The IDs are tried in a fixed order and the first null ends the search, so a layout
            // missing several of these views reports only the earliest one in this sequence.
            id = 2131362289;
            AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = 2131362290;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast also checks the view's type: if a view with this ID exists but is not this
            // inset-aware layout, a ClassCastException is raised instead of the missing-view
            // error.
            id = 2131362291;
            HorizontalInsetAwareConstraintLayout content =
                    (HorizontalInsetAwareConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = 2131362292;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = 2131362293;
            RecyclerView route = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (route == null) {
                break missingId;
            }

            id = 2131362294;
            TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = 2131362295;
            TextInputLayout eventRecordLocationLayout =
                    (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (eventRecordLocationLayout == null) {
                break missingId;
            }

            id = 2131362296;
            ExpandableListView contacts = (ExpandableListView) ViewBindings.findChildViewById(rootView, id);
            if (contacts == null) {
                break missingId;
            }

            id = 2131362980;
            NestedScrollView scroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scroll == null) {
                break missingId;
            }

            id = 2131363094;
            TextInputEditText eventRecordLocation =
                    (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (eventRecordLocation == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so bind expects the root passed in to be a
            // ConstraintLayout.
            return new EventRecord((ConstraintLayout) rootView, icon, title, content, toolbar, route,
                    description, eventRecordLocationLayout, contacts, scroll, eventRecordLocation);
        }
        // id still holds the value set just before the failed lookup, e.g. if scroll is null, id
        // equals the scroll ID and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
