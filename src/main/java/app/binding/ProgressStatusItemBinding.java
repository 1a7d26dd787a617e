package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for a progress status item inflated into a given parent, which is used as the root.
 */
public final class ProgressStatusItemBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView progressValue;

    @NonNull
    public final TextView secondSubtitle;

    @NonNull
    public final TextView secondTitle;

    private ProgressStatusItemBinding(@NonNull View rootView, @NonNull TextView title,
                                      @NonNull View bottomDivider, @NonNull ProgressBar progressBar,
                                      @NonNull TextView progressValue, @NonNull TextView secondSubtitle,
                                      @NonNull TextView secondTitle) {
        this.rootView = rootView;
        this.title = title;
        this.bottomDivider = bottomDivider;
        this.progressBar = progressBar;
        this.progressValue = progressValue;
        this.secondSubtitle = secondSubtitle;
        this.secondTitle = secondTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressStatusItemBinding inflate(@NonNull LayoutInflater inflater,
                                                    @NonNull ViewGroup parent) {
        // Null parent is rejected because the layout is always attached to it, never inflated
        // alone.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaches the inflated children to parent, so the lookups below search parent.
        inflater.inflate(2131558753, parent);
        return bind(parent);
    }

    @NonNull
    public static ProgressStatusItemBinding bind(@NonNull View rootView) {
        int id;
        // All six views are required; the first one missing sets id and exits the block.
        missingId:
        {
            id = 2131362273;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = 2131363069;
            // Kept as a plain View since only its presence and visibility matter, not a subtype.
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            id = 2131363127;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = 2131363162;
            TextView progressValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (progressValue == null) {
                break missingId;
            }

            id = 2131363498;
            TextView secondSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondSubtitle == null) {
                break missingId;
            }

            id = 2131363590;
            TextView secondTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondTitle == null) {
                break missingId;
            }

            return new ProgressStatusItemBinding(rootView, title, bottomDivider, progressBar,
                    progressValue, secondSubtitle, secondTitle);
        }
        // Names the missing view in the exception message using its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
