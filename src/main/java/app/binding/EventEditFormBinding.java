/*
 * Gives typed access to a LinearLayout form holding two text input layouts, an edit text, a label,
 * an EventItemView, a content layout, a SelectDutyStatusView, a toolbar, date and time texts and a
 * note counter. The static factories inflate the layout, optionally attach it to a parent, and
 * pass it to bind. bind resolves eleven children in a fixed sequence. It returns only when all of
 * them exist; otherwise it throws with the resource name of the first missing child, and later
 * children are never looked up.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.common.view.SelectDutyStatusView;
import com.galdanor.eld.ui.common.widget.TextInputLayout;
import com.galdanor.eld.ui.events.item.EventItemView;
import com.google.android.material.textfield.TextInputEditText;

public final class EventEditFormBinding implements ViewBinding {
    private final LinearLayout root;
    public final TextInputLayout inputLayout;
    public final TextInputEditText inputEditText;
    public final AppCompatTextView labelView;
    public final EventItemView eventItem;
    public final LinearLayout contentLayout;
    public final SelectDutyStatusView dutyStatusView;
    public final Toolbar toolbar;
    public final TextView timeView;
    public final TextView dateView;
    public final TextInputLayout notesLayout;
    public final TextView noteCountView;

    /**
     * Private, so instances come only from bind, which guarantees that all eleven views are
     * non-null.
     */
    private EventEditFormBinding(LinearLayout root, TextInputLayout inputLayout, TextInputEditText inputEditText, AppCompatTextView labelView, EventItemView eventItem, LinearLayout contentLayout, SelectDutyStatusView dutyStatusView, Toolbar toolbar, TextView timeView, TextView dateView, TextInputLayout notesLayout, TextView noteCountView) {
        this.root = root;
        this.inputLayout = inputLayout;
        this.inputEditText = inputEditText;
        this.labelView = labelView;
        this.eventItem = eventItem;
        this.contentLayout = contentLayout;
        this.dutyStatusView = dutyStatusView;
        this.toolbar = toolbar;
        this.timeView = timeView;
        this.dateView = dateView;
        this.notesLayout = notesLayout;
        this.noteCountView = noteCountView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    /**
     * Inflates with no parent and no attachment, so the caller must add getRoot() to a view
     * hierarchy itself.
     */
    public static EventEditFormBinding inflate(LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    public static EventEditFormBinding inflateInto(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attachToParent is true, because the explicit addView
        // below does the attaching. The parent is still passed so the root's layout params are
        // built for that parent's type.
        View root = inflater.inflate(2131558409, parent, false);
        // With attachToParent true, a null parent fails at addView, so callers that want
        // attachment must pass a real parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EventEditFormBinding bind(View rootView) {
        // Each lookup first stores its ID in id. This lets the single error path after the nesting
        // report exactly which child was missing, without a separate branch for each failure.
        int id = 2131361972;
        TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, 2131361972);
        if (inputLayout != null) {
            id = 2131361973;
            // Each cast assumes the view under that ID has the expected class. A view of another
            // class with the same ID throws ClassCastException here instead of the missing-view
            // message.
            TextInputEditText inputEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, 2131361973);
            if (inputEditText != null) {
                id = 2131361974;
                AppCompatTextView labelView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, 2131361974);
                if (labelView != null) {
                    id = 2131361975;
                    EventItemView eventItem = (EventItemView) ViewBindings.findChildViewById(rootView, 2131361975);
                    if (eventItem != null) {
                        id = 2131361976;
                        LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131361976);
                        if (contentLayout != null) {
                            id = 2131361977;
                            SelectDutyStatusView dutyStatusView = (SelectDutyStatusView) ViewBindings.findChildViewById(rootView, 2131361977);
                            if (dutyStatusView != null) {
                                id = 2131361978;
                                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, 2131361978);
                                if (toolbar != null) {
                                    id = 2131362075;
                                    TextView timeView = (TextView) ViewBindings.findChildViewById(rootView, 2131362075);
                                    if (timeView != null) {
                                        id = 2131362104;
                                        TextView dateView = (TextView) ViewBindings.findChildViewById(rootView, 2131362104);
                                        if (dateView != null) {
                                            id = 2131363252;
                                            TextInputLayout notesLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, 2131363252);
                                            if (notesLayout != null) {
                                                id = 2131363253;
                                                TextView noteCountView = (TextView) ViewBindings.findChildViewById(rootView, 2131363253);
                                                if (noteCountView != null) {
                                                    // All eleven children have resolved, and only now is
                                                    // the root itself cast to LinearLayout.
                                                    return new EventEditFormBinding((LinearLayout) rootView, inputLayout, inputEditText, labelView, eventItem, contentLayout, dutyStatusView, toolbar, timeView, dateView, notesLayout, noteCountView);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any failed check falls through to here. For example, if the notes layout lookup returns
        // null, id is 2131363252 and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
