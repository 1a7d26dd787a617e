/*
 * Binds a LinearLayout-rooted form with a text input and its label, a save button, a toolbar, a
 * radio group, a text view and two plain views. The inflate overloads inflate the layout, attach
 * it only when asked, and pass the root to bind. bind requires all eight children: it resolves
 * them one by one and, at the first null, throws a NullPointerException naming that ID's resource.
 * A returned binding therefore never holds a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.common.widget.TextInputLayout;
import com.google.android.material.textfield.TextInputEditText;

public final class RadioInputFormBinding implements ViewBinding {
    /**
     * Same object as the view passed to bind, cast to LinearLayout there.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextInputLayout cmvSegmentInputLabel;

    @NonNull
    public final TextInputEditText cmvSegmentInputText;

    @NonNull
    public final Button cmvSegmentSaveBtn;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final View topDivider;

    @NonNull
    public final RadioGroup transitionRadioGroup;

    @NonNull
    public final View transitionShadow;

    @NonNull
    public final TextView transitionTextView;

    private RadioInputFormBinding(@NonNull LinearLayout rootView,
                                  @NonNull TextInputLayout cmvSegmentInputLabel,
                                  @NonNull TextInputEditText cmvSegmentInputText,
                                  @NonNull Button cmvSegmentSaveBtn, @NonNull Toolbar toolbar,
                                  @NonNull View topDivider, @NonNull RadioGroup transitionRadioGroup,
                                  @NonNull View transitionShadow, @NonNull TextView transitionTextView) {
        this.rootView = rootView;
        this.cmvSegmentInputLabel = cmvSegmentInputLabel;
        this.cmvSegmentInputText = cmvSegmentInputText;
        this.cmvSegmentSaveBtn = cmvSegmentSaveBtn;
        this.toolbar = toolbar;
        this.topDivider = topDivider;
        this.transitionRadioGroup = transitionRadioGroup;
        this.transitionShadow = transitionShadow;
        this.transitionTextView = transitionTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RadioInputFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a container: no layout params are derived from a parent and the view is
        // not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RadioInputFormBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater only takes layout params from parent; the addView
        // below attaches it and needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(2131558430, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadioInputFormBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets any failed lookup break straight to the shared error path,
        // skipping the constructor.
        missingId:
        {
            // Lookups run in the order of the constructor parameters; the first null wins, so only
            // one missing view is reported per call.
            id = 2131362324;
            TextInputLayout cmvSegmentInputLabel = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (cmvSegmentInputLabel == null) {
                break missingId;
            }

            id = 2131362325;
            TextInputEditText cmvSegmentInputText =
                    (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (cmvSegmentInputText == null) {
                break missingId;
            }

            id = 2131362326;
            Button cmvSegmentSaveBtn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (cmvSegmentSaveBtn == null) {
                break missingId;
            }

            // HighlightedNoteFormBinding uses this same toolbar ID; because each lookup searches
            // only within its own root, the layouts do not clash.
            id = 2131362330;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = 2131362331;
            // topDivider and transitionShadow are plain Views, so no cast can fail for them, yet
            // both remain required.
            View topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }

            id = 2131362332;
            RadioGroup transitionRadioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
            if (transitionRadioGroup == null) {
                break missingId;
            }

            id = 2131362333;
            View transitionShadow = ViewBindings.findChildViewById(rootView, id);
            if (transitionShadow == null) {
                break missingId;
            }

            // ProgressStatusItemBinding uses this same ID for detailText; the lookup is scoped to
            // this root, so the two layouts do not affect each other.
            id = 2131363498;
            TextView transitionTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (transitionTextView == null) {
                break missingId;
            }

            // Casts the root to LinearLayout; any other root type throws ClassCastException here
            // rather than the missing-view error.
            return new RadioInputFormBinding((LinearLayout) rootView, cmvSegmentInputLabel,
                    cmvSegmentInputText, cmvSegmentSaveBtn, toolbar, topDivider,
                    transitionRadioGroup, transitionShadow, transitionTextView);
        }
        // id still holds the ID set before the failed lookup, e.g. a missing radio group yields
        // that group's resource name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
