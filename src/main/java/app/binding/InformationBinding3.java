/*
 * Inflates or wraps the info_view layout, whose root is a ConstraintLayout, and exposes five
 * required child views as typed final fields. Both inflate paths hand the new root to bind. bind
 * finds the children in field order and throws if any is absent, so a constructed instance never
 * holds a missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.appcomponents.ui.common.InformationView;

public final class InformationBinding3 implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;

    @androidx.annotation.NonNull
    public final InformationView informationView;

    @androidx.annotation.NonNull
    public final TextView textView;

    @androidx.annotation.NonNull
    public final LinearLayout contentLayout;

    @androidx.annotation.NonNull
    public final Button button;

    @androidx.annotation.NonNull
    public final Toolbar toolbar;

    private InformationBinding3(@androidx.annotation.NonNull ConstraintLayout root,
            @androidx.annotation.NonNull InformationView informationView,
            @androidx.annotation.NonNull TextView textView,
            @androidx.annotation.NonNull LinearLayout contentLayout,
            @androidx.annotation.NonNull Button button, @androidx.annotation.NonNull Toolbar toolbar) {
        this.root = root;
        this.informationView = informationView;
        this.textView = textView;
        this.contentLayout = contentLayout;
        this.button = button;
        this.toolbar = toolbar;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static InformationBinding3 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Shorthand for a detached root with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static InformationBinding3 inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the result is the layout root itself; attaching afterwards
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.info_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static InformationBinding3 bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Any null lookup breaks out here with id still set to the id that failed.
        missingId: {
            // InformationView informationView
            id = R.id.info_view;
            InformationView informationView = ViewBindings.findChildViewById(rootView, id);
            if (informationView == null) {
                break missingId;
            }

            // TextView textView
            id = R.id.text_view;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // LinearLayout contentLayout
            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // Button button
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            // Toolbar toolbar
            id = R.id.info_toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
            return new InformationBinding3((ConstraintLayout) rootView, informationView, textView, contentLayout, button, toolbar);
        }
        // Example: with every view present except button, id is R.id.button at the break, and the
        // message names id/button with its package prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
