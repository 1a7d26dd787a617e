package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;

/**
 * Binds image_text_view into a parent container. firstImage may be absent, for example in layout
 * variants. The other two views are required.
 */
public final class SettingsItemBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final View root;

    @androidx.annotation.Nullable
    public final ImageView firstImage;

    @androidx.annotation.NonNull
    public final ImageView secondImage;

    @androidx.annotation.NonNull
    public final TextView textView;

    private SettingsItemBinding(@androidx.annotation.NonNull View root,
            @androidx.annotation.Nullable ImageView firstImage,
            @androidx.annotation.NonNull ImageView secondImage,
            @androidx.annotation.NonNull TextView textView) {
        this.root = root;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.textView = textView;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        return root;
    }

    /**
     * The children are added into the given non-null parent, and that parent becomes the binding's
     * root.
     */
    @androidx.annotation.NonNull
    public static SettingsItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Binding then searches the parent, so any same-ID view already inside it may be found
        // first.
        inflater.inflate(R.layout.image_text_view, parent);
        return bind(parent);
    }

    @androidx.annotation.NonNull
    public static SettingsItemBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        missingId: {
            // ImageView firstImage
            id = R.id.image_view1;
            // This lookup has no null check. A missing first image gives a null field, and the
            // next line overwrites id.
            ImageView firstImage = ViewBindings.findChildViewById(rootView, id);

            // ImageView secondImage
            id = R.id.image_view2;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            // TextView textView
            id = R.id.item_text;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // firstImage may be null here. Callers must check it before use.
            return new SettingsItemBinding(rootView, firstImage, secondImage, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
