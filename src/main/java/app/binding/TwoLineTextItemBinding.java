/*
 * Binds a two-line text layout that is inflated directly into a caller-supplied parent, which then
 * serves as the binding's root. inflate rejects a null parent, inflates the children into it, and
 * binds parent. bind throws a NullPointerException naming the first of the two required text views
 * it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TwoLineTextItemBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    private TwoLineTextItemBinding(@NonNull View rootView, @NonNull TextView subtitle,
                                   @NonNull TextView title) {
        this.rootView = rootView;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TwoLineTextItemBinding inflate(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup parent) {
        // A run-time check is needed because @NonNull does not stop Java callers from passing
        // null.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The children are attached to parent by this call; the returned view is not used, and
        // parent itself is bound.
        inflater.inflate(2131558752, parent);
        return bind(parent);
    }

    @NonNull
    public static TwoLineTextItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = 2131362643;
            TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = 2131362644;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // rootView is stored uncast, so any View containing both IDs among its children can
            // serve as the root.
            return new TwoLineTextItemBinding(rootView, subtitle, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
