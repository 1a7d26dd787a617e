/*
 * Binds a ConstraintLayout-rooted form that holds a note view, save and cancel buttons, a toolbar
 * and several text labels. Six views (the barrier, the two dividers, the content placeholder and
 * the two footer containers) are fetched without a null check, so those fields may be null and
 * bind still succeeds when they are absent. Every other view is required, and bind throws a
 * NullPointerException naming the first one missing. The inflate overloads feed into bind the same
 * way as in the other bindings.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareFrameLayout;
import com.galdanor.eld.ui.common.widget.HighlightedNoteView;

public final class HighlightedNoteFormBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @Nullable
    public final Barrier barrier;

    @NonNull
    public final Button cancelBtn;

    @Nullable
    public final View divider;

    @NonNull
    public final Button saveBtn;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final HighlightedNoteView highlightedNoteView;

    @Nullable
    public final HorizontalInsetAwareFrameLayout contentPlaceholder;

    @Nullable
    public final ConstraintLayout containerFooter;

    @NonNull
    public final TextView dialogTitle;

    @NonNull
    public final TextView dialogTitle2;

    @Nullable
    public final ConstraintLayout footer;

    @NonNull
    public final TextView footerTitle;

    @NonNull
    public final TextView hintLabel;

    @Nullable
    public final View topDivider;

    private HighlightedNoteFormBinding(@NonNull ConstraintLayout rootView,
                                       @Nullable Barrier barrier, @NonNull Button cancelBtn,
                                       @Nullable View divider, @NonNull Button saveBtn,
                                       @NonNull Toolbar toolbar,
                                       @NonNull HighlightedNoteView highlightedNoteView,
                                       @Nullable HorizontalInsetAwareFrameLayout contentPlaceholder,
                                       @Nullable ConstraintLayout containerFooter,
                                       @NonNull TextView dialogTitle, @NonNull TextView dialogTitle2,
                                       @Nullable ConstraintLayout footer, @NonNull TextView footerTitle,
                                       @NonNull TextView hintLabel, @Nullable View topDivider) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.cancelBtn = cancelBtn;
        this.divider = divider;
        this.saveBtn = saveBtn;
        this.toolbar = toolbar;
        this.highlightedNoteView = highlightedNoteView;
        this.contentPlaceholder = contentPlaceholder;
        this.containerFooter = containerFooter;
        this.dialogTitle = dialogTitle;
        this.dialogTitle2 = dialogTitle2;
        this.footer = footer;
        this.footerTitle = footerTitle;
        this.hintLabel = hintLabel;
        this.topDivider = topDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HighlightedNoteFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HighlightedNoteFormBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558428, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HighlightedNoteFormBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Optional lookup: it uses a literal ID instead of id, so a missing barrier neither
            // ends the block nor changes the ID named in any later error.
            Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, 2131362275);

            // First required view; from here, each required lookup sets id before searching so the
            // error can name it.
            id = 2131362318;
            Button cancelBtn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            // Plain View, so no cast can fail even if the view with this ID is of an unexpected
            // type.
            View divider = ViewBindings.findChildViewById(rootView, 2131362320);

            // Example: if saveBtn is null, id equals the value just set, not the optional
            // divider's ID looked up before it, so the message names saveBtn's resource.
            id = 2131362327;
            Button saveBtn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (saveBtn == null) {
                break missingId;
            }

            id = 2131362330;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = 2131362488;
            HighlightedNoteView highlightedNoteView =
                    (HighlightedNoteView) ViewBindings.findChildViewById(rootView, id);
            if (highlightedNoteView == null) {
                break missingId;
            }

            // Optional, but the cast still runs on a non-null result, so a view with this ID of
            // another type throws ClassCastException.
            HorizontalInsetAwareFrameLayout contentPlaceholder =
                    (HorizontalInsetAwareFrameLayout) ViewBindings.findChildViewById(rootView, 2131362489);

            ConstraintLayout containerFooter =
                    (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131363033);

            id = 2131363034;
            TextView dialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle == null) {
                break missingId;
            }

            id = 2131363041;
            TextView dialogTitle2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle2 == null) {
                break missingId;
            }

            // Like containerFooter, a ConstraintLayout that may be null; the two are fetched by
            // different IDs and are distinct fields.
            ConstraintLayout footer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131363271);

            id = 2131363274;
            TextView footerTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerTitle == null) {
                break missingId;
            }

            id = 2131363275;
            TextView hintLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (hintLabel == null) {
                break missingId;
            }

            // Last optional lookup; a null here is passed straight to the constructor.
            View topDivider = ViewBindings.findChildViewById(rootView, 2131363639);

            // Argument order must match the constructor's parameter list; several parameters share
            // a type (Button, TextView, ConstraintLayout, View), so a swap would still compile but
            // bind the wrong views.
            return new HighlightedNoteFormBinding((ConstraintLayout) rootView, barrier, cancelBtn,
                    divider, saveBtn, toolbar, highlightedNoteView, contentPlaceholder,
                    containerFooter, dialogTitle, dialogTitle2, footer, footerTitle, hintLabel,
                    topDivider);
        }
        // Reached only through a break from a required lookup, so id is never one of the optional
        // IDs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
