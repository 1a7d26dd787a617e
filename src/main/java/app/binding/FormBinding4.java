/*
 * Inflates or wraps the form_view layout and keeps typed references to seven required child views
 * over a LinearLayout root. Both inflate overloads end in bind. bind looks up every child by id in
 * a fixed order and either builds the instance through the private constructor or throws on the
 * first id it cannot find. The included row is not stored as a raw view: its found view goes to
 * InfoRowBinding.bind, and the nested binding that returns is stored instead. Fields are final and
 * set once, so the binding reflects the view tree as it stood when bind ran.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.widget.TextInputLayout;
import com.google.android.material.textfield.TextInputEditText;

public final class FormBinding4 implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
     * LinearLayout.
     */
    @androidx.annotation.NonNull
    private final LinearLayout root;

    @androidx.annotation.NonNull
    public final TextInputLayout inputLayout;

    @androidx.annotation.NonNull
    public final TextInputEditText inputEdit;

    @androidx.annotation.NonNull
    public final TextView labelView;

    @androidx.annotation.NonNull
    public final TextView valueView;

    /**
     * Stored as a nested binding rather than a View, so callers reach the included row's children
     * through it.
     */
    @androidx.annotation.NonNull
    public final InfoRowBinding includedLayout;

    @androidx.annotation.NonNull
    public final TextView footerText;

    @androidx.annotation.NonNull
    public final Toolbar toolbar;

    /**
     * Private, so instances come only from bind, which has already found every argument before it
     * calls this.
     */
    private FormBinding4(@androidx.annotation.NonNull LinearLayout root,
            @androidx.annotation.NonNull TextInputLayout inputLayout,
            @androidx.annotation.NonNull TextInputEditText inputEdit,
            @androidx.annotation.NonNull TextView labelView,
            @androidx.annotation.NonNull TextView valueView,
            @androidx.annotation.NonNull InfoRowBinding includedLayout,
            @androidx.annotation.NonNull TextView footerText,
            @androidx.annotation.NonNull Toolbar toolbar) {
        this.root = root;
        this.inputLayout = inputLayout;
        this.inputEdit = inputEdit;
        this.labelView = labelView;
        this.valueView = valueView;
        this.includedLayout = includedLayout;
        this.footerText = footerText;
        this.toolbar = toolbar;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static FormBinding4 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // With a null parent no layout params are generated from a parent and nothing is attached.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FormBinding4 inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach false lets the inflater take layout params from
        // parent while still returning the layout root rather than parent; attaching is then done
        // by hand. attachToParent true needs a non-null parent, since addView is called on it.
        View root = inflater.inflate(R.layout.form_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FormBinding4 bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // The labelled block lets any failed lookup jump straight to the error code below. id
        // always holds the id of the latest lookup, so after a break it names the missing view.
        missingId: {
            // TextInputLayout inputLayout
            id = R.id.input_layout;
            TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            // TextInputEditText inputEdit
            id = R.id.input_edit;
            TextInputEditText inputEdit = ViewBindings.findChildViewById(rootView, id);
            if (inputEdit == null) {
                break missingId;
            }

            // TextView labelView
            id = R.id.label_view;
            TextView labelView = ViewBindings.findChildViewById(rootView, id);
            if (labelView == null) {
                break missingId;
            }

            // TextView valueView
            id = R.id.value_view;
            TextView valueView = ViewBindings.findChildViewById(rootView, id);
            if (valueView == null) {
                break missingId;
            }

            // InfoRowBinding includedLayout
            id = R.id.included_layout;
            // Looked up as a plain View because the typed wrapper comes from InfoRowBinding.bind
            // on the next line, not from the view tree.
            View includedView = ViewBindings.findChildViewById(rootView, id);
            if (includedView == null) {
                break missingId;
            }
            InfoRowBinding includedLayout = InfoRowBinding.bind(includedView);

            // TextView footerText
            id = R.id.footer_text;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Toolbar toolbar
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded; the cast throws ClassCastException if
            // rootView is not a LinearLayout.
            return new FormBinding4((LinearLayout) rootView, inputLayout, inputEdit, labelView, valueView, includedLayout, footerText, toolbar);
        }
        // Example: if input_layout is found but input_edit is not, the break leaves id as
        // R.id.input_edit, and the message ends with its package:id/input_edit name. Views after
        // it are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
