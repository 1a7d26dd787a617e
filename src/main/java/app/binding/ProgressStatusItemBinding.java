/*
 * Binds a layout that is inflated straight into a caller-supplied parent, so parent becomes the
 * root holding labels, a divider and a progress bar. inflate rejects a null parent, inflates the
 * children into it, then binds parent. bind needs all six children and throws a
 * NullPointerException naming the first one whose lookup returns null, so a returned binding has
 * no null fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressStatusItemBinding implements ViewBinding {
    /**
     * Plain View rather than a layout type, because the root is the caller's container passed to
     * bind.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final View divider;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView titleText;

    private ProgressStatusItemBinding(@NonNull View rootView, @NonNull TextView labelText,
                                      @NonNull View divider, @NonNull ProgressBar progressBar,
                                      @NonNull TextView valueText, @NonNull TextView detailText,
                                      @NonNull TextView titleText) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.divider = divider;
        this.progressBar = progressBar;
        this.valueText = valueText;
        this.detailText = detailText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressStatusItemBinding inflate(@NonNull LayoutInflater inflater,
                                                    @NonNull ViewGroup parent) {
        // Fails early with a named exception, since the @NonNull annotation does not stop a null
        // argument at run time.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaches the inflated children to parent; parent, not the returned view, is bound next.
        inflater.inflate(2131558753, parent);
        return bind(parent);
    }

    @NonNull
    public static ProgressStatusItemBinding bind(@NonNull View rootView) {
        int id;
        // Each required lookup sets id first; a break jumps past the constructor call to the
        // error, keeping that ID.
        missingId:
        {
            id = 2131362273;
            TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = 2131363069;
            // Kept as plain View, so no cast applies, but it is still required: a missing divider
            // fails bind just as a missing text view does.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = 2131363127;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = 2131363162;
            TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = 2131363498;
            TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = 2131363590;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // rootView is stored without a cast, so bind accepts any View whose children include
            // all six IDs.
            return new ProgressStatusItemBinding(rootView, labelText, divider, progressBar,
                    valueText, detailText, titleText);
        }
        // Turns the last ID tried into its resource name so the message points to the exact
        // missing child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
