/*
 * Binds a ConstraintLayout dialog body with cancel and confirm buttons, an included row, a
 * SingleChoiceGroup and a title. inflate and inflateInto inflate the layout and call bind. bind
 * checks five children in order, wraps the included row with RootOnlyBinding.bind, and throws with
 * the resource name of the first missing child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.appcomponents.ui.common.SingleChoiceGroup;

public final class SingleChoiceDialogBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final Button cancelButton;
    /**
     * Holds a nested binding for the included row rather than the row view itself.
     */
    public final RootOnlyBinding choiceRow;
    public final Button confirmButton;
    public final SingleChoiceGroup choiceGroup;
    public final TextView titleView;

    private SingleChoiceDialogBinding(ConstraintLayout root, Button cancelButton, RootOnlyBinding choiceRow, Button confirmButton, SingleChoiceGroup choiceGroup, TextView titleView) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.choiceRow = choiceRow;
        this.confirmButton = confirmButton;
        this.choiceGroup = choiceGroup;
        this.titleView = titleView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static SingleChoiceDialogBinding inflate(LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    public static SingleChoiceDialogBinding inflateInto(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that only the addView below attaches the root. That call
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(2131558480, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SingleChoiceDialogBinding bind(View rootView) {
        int id = 2131361810;
        Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, 2131361810);
        if (cancelButton != null) {
            id = 2131362617;
            View choiceRowView = ViewBindings.findChildViewById(rootView, 2131362617);
            if (choiceRowView != null) {
                // Wrapping happens as soon as the row is found, before confirmButton is looked up,
                // so an exception from the nested bind comes before any later check.
                RootOnlyBinding choiceRow = RootOnlyBinding.bind(choiceRowView);
                id = 2131362984;
                Button confirmButton = (Button) ViewBindings.findChildViewById(rootView, 2131362984);
                if (confirmButton != null) {
                    id = 2131363257;
                    SingleChoiceGroup choiceGroup = (SingleChoiceGroup) ViewBindings.findChildViewById(rootView, 2131363257);
                    if (choiceGroup != null) {
                        id = 2131363258;
                        TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, 2131363258);
                        if (titleView != null) {
                            return new SingleChoiceDialogBinding((ConstraintLayout) rootView, cancelButton, choiceRow, confirmButton, choiceGroup, titleView);
                        }
                    }
                }
            }
        }
        // For example, if cancelButton and the row exist but confirmButton does not, id is
        // 2131362984 here, and choiceGroup and titleView are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
