/*
 * Binds a layout whose children are inflated directly into a caller-supplied parent, so the parent
 * itself becomes the binding's root and holds the icon and label. inflate adds the children to
 * parent and then binds parent. bind fails with a NullPointerException naming whichever of the two
 * children it cannot find first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IconLabelItemBinding implements ViewBinding {
    /**
     * Typed as plain View because the root is whatever container bind receives, not a view this
     * layout defines.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView label;

    private IconLabelItemBinding(@NonNull View rootView, @NonNull ImageView icon,
                                 @NonNull TextView label) {
        this.rootView = rootView;
        this.icon = icon;
        this.label = label;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static IconLabelItemBinding inflate(@NonNull LayoutInflater inflater,
                                               @NonNull ViewGroup parent) {
        // @NonNull is not enforced at run time, so a null parent is rejected here with a named
        // exception before any inflation happens.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root, this two-argument inflate attaches the inflated views to parent;
        // its return value is ignored, and parent is what gets bound.
        inflater.inflate(2131558751, parent);
        return bind(parent);
    }

    @NonNull
    public static IconLabelItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = 2131363284;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = 2131363285;
            TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            // rootView is stored uncast, so any View whose children carry both IDs can be bound.
            return new IconLabelItemBinding(rootView, icon, label);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
