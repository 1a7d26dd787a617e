package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.common.widget.TextInputLayout;

/**
 * View binding for the log format configuration screen with from and to inputs.
 */
public final class TwoInputFormBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextInputLayout fromLabel;

    @NonNull
    public final Button logFormatConfigClearButton;

    @NonNull
    public final TextInputLayout toLabel;

    @NonNull
    public final Toolbar toolbar;

    private TwoInputFormBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout fromLabel,
                         @NonNull Button logFormatConfigClearButton, @NonNull TextInputLayout toLabel,
                         @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.fromLabel = fromLabel;
        this.logFormatConfigClearButton = logFormatConfigClearButton;
        this.toLabel = toLabel;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TwoInputFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TwoInputFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                       boolean attachToParent) {
        // Inflated unattached so the returned root is this layout rather than parent; attachment
        // happens only if requested.
        View root = inflater.inflate(2131558429, parent, false);
        // Requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TwoInputFormBinding bind(@NonNull View rootView) {
        int id;
        // Every view here is required; a missing one leaves id set for the error below.
        missingId:
        {
            id = 2131362319;
            TextInputLayout fromLabel = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (fromLabel == null) {
                break missingId;
            }

            id = 2131362326;
            Button logFormatConfigClearButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (logFormatConfigClearButton == null) {
                break missingId;
            }

            id = 2131362329;
            TextInputLayout toLabel = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (toLabel == null) {
                break missingId;
            }

            id = 2131363508;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root must be a LinearLayout or the cast fails.
            return new TwoInputFormBinding((LinearLayout) rootView, fromLabel, logFormatConfigClearButton,
                    toLabel, toolbar);
        }
        // Reports the missing view by resource name rather than raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
