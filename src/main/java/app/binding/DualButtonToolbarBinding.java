/*
 * Holds typed references to a RelativeLayout-rooted layout with two buttons and a toolbar, so
 * callers need no repeated lookups. Both inflate overloads end in bind, which looks up each child
 * by resource ID in a fixed order and throws a NullPointerException naming the first one that is
 * absent. getRoot hands back the root so it can be attached or set as content.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DualButtonToolbarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button negativeButton;

    @NonNull
    public final Button positiveButton;

    @NonNull
    public final Toolbar toolbar;

    private DualButtonToolbarBinding(@NonNull RelativeLayout rootView,
                                     @NonNull Button negativeButton, @NonNull Button positiveButton,
                                     @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DualButtonToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DualButtonToolbarBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // without adding the view; attachToParent then adds it explicitly. When attachToParent is
        // true, parent must be non-null or addView throws.
        View root = inflater.inflate(2131558496, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DualButtonToolbarBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the ID of the lookup just tried, so a break out of this block carries
        // the missing view's ID to the error below.
        missingId:
        {
            id = 2131362128;
            Button negativeButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (negativeButton == null) {
                break missingId;
            }

            id = 2131363154;
            Button positiveButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            id = 2131363508;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast assumes the inflated root is a RelativeLayout; any other root type throws
            // ClassCastException here.
            return new DualButtonToolbarBinding((RelativeLayout) rootView, negativeButton,
                    positiveButton, toolbar);
        }
        // getResourceName turns the numeric ID into its resource name, so the message says which
        // view is missing rather than showing a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
