/*
 * Binds a RelativeLayout-rooted layout that holds a progress button, a status text and a toolbar.
 * Both inflate overloads inflate the layout without attaching it, add it to parent only on
 * request, then call bind. bind checks the three children in order and, on the first null, throws
 * a NullPointerException carrying that ID's resource name, so a returned binding always has all
 * three views set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.appcomponents.ui.common.widget.ProgressButton;

public final class ProgressButtonToolbarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ProgressButton progressButton;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final Toolbar toolbar;

    private ProgressButtonToolbarBinding(@NonNull RelativeLayout rootView,
                                         @NonNull ProgressButton progressButton,
                                         @NonNull TextView statusText, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.progressButton = progressButton;
        this.statusText = statusText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressButtonToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root has no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressButtonToolbarBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; attaching is left to the addView call, which
        // needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(2131558498, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressButtonToolbarBinding bind(@NonNull View rootView) {
        int id;
        // Any null lookup breaks out to the error path below with id still set to the failed ID.
        missingId:
        {
            id = 2131362071;
            ProgressButton progressButton = (ProgressButton) ViewBindings.findChildViewById(rootView, id);
            if (progressButton == null) {
                break missingId;
            }

            id = 2131362914;
            TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // This is the same toolbar ID that DualButtonToolbarBinding uses; each lookup searches
            // only within its own root, so the two layouts do not interfere.
            id = 2131363508;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new ProgressButtonToolbarBinding((RelativeLayout) rootView, progressButton,
                    statusText, toolbar);
        }
        // Converts the failed ID to its resource name so the exception tells which required child
        // is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
