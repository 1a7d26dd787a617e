/*
 * Binds a FrameLayout-rooted layout holding a version-support view and a nested row binding. The
 * inflate overloads inflate the layout, attach it only on request, then call bind. bind requires
 * both children, and throws a NullPointerException naming the first one whose lookup is null. The
 * second child is not stored directly: it is passed to ButtonRowBinding.bind, and that binding is
 * what the content field holds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.landing.splash.AndroidVersionSupportView;

public final class VersionSupportSplashBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Holds a nested binding rather than a view, so the row's own children are reached through
     * this object.
     */
    @NonNull
    public final ButtonRowBinding content;

    @NonNull
    public final AndroidVersionSupportView horizontalInsetAwareContentFrameLayout;

    /**
     * Parameter order differs from the order the fields are declared in; the assignments go by
     * name, so callers must follow this parameter order.
     */
    private VersionSupportSplashBinding(@NonNull FrameLayout rootView,
                                        @NonNull AndroidVersionSupportView horizontalInsetAwareContentFrameLayout,
                                        @NonNull ButtonRowBinding content) {
        this.rootView = rootView;
        this.content = content;
        this.horizontalInsetAwareContentFrameLayout = horizontalInsetAwareContentFrameLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VersionSupportSplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VersionSupportSplashBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558497, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VersionSupportSplashBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = 2131361959;
            AndroidVersionSupportView horizontalInsetAwareContentFrameLayout =
                    (AndroidVersionSupportView) ViewBindings.findChildViewById(rootView, id);
            if (horizontalInsetAwareContentFrameLayout == null) {
                break missingId;
            }

            id = 2131363363;
            // Looked up as plain View, because its children are resolved by the nested binding
            // rather than here.
            View content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }
            // Runs only after the null check passes; any failure inside ButtonRowBinding.bind
            // propagates from there, not through the missing-ID path below.
            ButtonRowBinding binding_content = ButtonRowBinding.bind(content);

            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new VersionSupportSplashBinding((FrameLayout) rootView,
                    horizontalInsetAwareContentFrameLayout, binding_content);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only by break, with id holding whichever of the two IDs failed to resolve.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
