/*
 * Wraps a view tree whose root is a ConstraintLayout and exposes its button and toolbar as fields.
 * inflate and inflateInto build the tree from a layout resource and pass it to bind. bind looks up
 * each required child in a fixed order. It then either builds the binding or throws, naming the
 * first child it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonToolbarBinding2 implements ViewBinding {
    private final ConstraintLayout root;
    public final Button actionButton;
    public final Toolbar toolbar;

    private ButtonToolbarBinding2(ConstraintLayout root, Button actionButton, Toolbar toolbar) {
        this.root = root;
        this.actionButton = actionButton;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static ButtonToolbarBinding2 inflate(LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    public static ButtonToolbarBinding2 inflateInto(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root, and
        // attaching is left to the next step. So when attachToParent is true, parent must not be
        // null, or addView fails.
        View root = inflater.inflate(2131558413, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ButtonToolbarBinding2 bind(View rootView) {
        int id = 2131363043;
        Button actionButton = (Button) ViewBindings.findChildViewById(rootView, 2131363043);
        if (actionButton != null) {
            id = 2131363508;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, 2131363508);
            if (toolbar != null) {
                return new ButtonToolbarBinding2((ConstraintLayout) rootView, actionButton, toolbar);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
