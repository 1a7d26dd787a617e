/*
 * Gives typed access to a scrolling status layout made of thirteen text labels, an inset-aware
 * constraint layout and two HosIndicatorView instances. The inflate overloads create the
 * hos_status_scroll layout and delegate to bind. bind looks up all sixteen views below the root by
 * ID, in an order that does not follow the label numbering, then builds the binding with the root
 * cast to ScrollView. A missing view stops binding with a NullPointerException naming the first
 * absent ID in that order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;
import com.galdanor.eld.ui.dashboard.HosIndicatorView;

/**
 * A view binding class for the layout res/layout/hos_status_scroll.xml.
 */
public final class HosStatusScrollBinding implements ViewBinding {
    /**
     * The ScrollView root. The inset layout is a child found by its own ID, not this view.
     */
    @NonNull private final ScrollView rootView;

    @NonNull public final HorizontalInsetAwareConstraintLayout insetLayout;

    @NonNull public final TextView label1;

    @NonNull public final TextView label10;

    @NonNull public final TextView label11;

    @NonNull public final TextView label12;

    @NonNull public final TextView label13;

    @NonNull public final TextView label2;

    @NonNull public final TextView label3;

    @NonNull public final TextView label4;

    @NonNull public final TextView label5;

    @NonNull public final TextView label6;

    @NonNull public final TextView label7;

    @NonNull public final TextView label8;

    @NonNull public final TextView label9;

    /**
     * Bound from the statusHosIndicator1 ID. Both indicator fields drop the status prefix of their
     * IDs.
     */
    @NonNull public final HosIndicatorView hosIndicator1;

    @NonNull public final HosIndicatorView hosIndicator2;

    /**
     * label12 and label13 come after the two indicators here, matching bind's lookup order.
     * Fourteen parameters are TextViews, so a swapped argument compiles and binds the wrong label.
     */
    private HosStatusScrollBinding(
            @NonNull ScrollView rootView,
            @NonNull TextView label1,
            @NonNull TextView label2,
            @NonNull HorizontalInsetAwareConstraintLayout insetLayout,
            @NonNull TextView label3,
            @NonNull TextView label4,
            @NonNull TextView label5,
            @NonNull TextView label6,
            @NonNull TextView label7,
            @NonNull TextView label8,
            @NonNull TextView label9,
            @NonNull TextView label10,
            @NonNull TextView label11,
            @NonNull HosIndicatorView hosIndicator1,
            @NonNull HosIndicatorView hosIndicator2,
            @NonNull TextView label12,
            @NonNull TextView label13) {
        this.rootView = rootView;
        this.insetLayout = insetLayout;
        this.label1 = label1;
        this.label10 = label10;
        this.label11 = label11;
        this.label12 = label12;
        this.label13 = label13;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.label8 = label8;
        this.label9 = label9;
        this.hosIndicator1 = hosIndicator1;
        this.hosIndicator2 = hosIndicator2;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static HosStatusScrollBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HosStatusScrollBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only. Attaching during inflate would return the parent
        // instead of this root, so addView is called separately, and that needs a non-null parent.
        View root = inflater.inflate(R.layout.hos_status_scroll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HosStatusScrollBinding bind(@NonNull View rootView) {
        // The first required view that is missing is reported by its resource name.
        int id;
        // Each failed lookup breaks out with id holding the missing ID. The code after the block
        // runs only in that case.
        missingId:
        {
            // Each labelN field reads the label_N ID, with the underscore dropped.
            id = R.id.label_1;
            TextView label1 = ViewBindings.findChildViewById(rootView, id);
            if (label1 == null) {
                break missingId;
            }

            id = R.id.label_2;
            TextView label2 = ViewBindings.findChildViewById(rootView, id);
            if (label2 == null) {
                break missingId;
            }

            // Looked up below the root, because the root is a ScrollView and the child lookup
            // never returns the root itself.
            id = R.id.insetLayout;
            HorizontalInsetAwareConstraintLayout insetLayout =
                    ViewBindings.findChildViewById(rootView, id);
            if (insetLayout == null) {
                break missingId;
            }

            id = R.id.label_3;
            TextView label3 = ViewBindings.findChildViewById(rootView, id);
            if (label3 == null) {
                break missingId;
            }

            id = R.id.label_4;
            TextView label4 = ViewBindings.findChildViewById(rootView, id);
            if (label4 == null) {
                break missingId;
            }

            id = R.id.label_5;
            TextView label5 = ViewBindings.findChildViewById(rootView, id);
            if (label5 == null) {
                break missingId;
            }

            id = R.id.label_6;
            TextView label6 = ViewBindings.findChildViewById(rootView, id);
            if (label6 == null) {
                break missingId;
            }

            id = R.id.label_7;
            TextView label7 = ViewBindings.findChildViewById(rootView, id);
            if (label7 == null) {
                break missingId;
            }

            id = R.id.label_8;
            TextView label8 = ViewBindings.findChildViewById(rootView, id);
            if (label8 == null) {
                break missingId;
            }

            id = R.id.label_9;
            TextView label9 = ViewBindings.findChildViewById(rootView, id);
            if (label9 == null) {
                break missingId;
            }

            id = R.id.label_10;
            TextView label10 = ViewBindings.findChildViewById(rootView, id);
            if (label10 == null) {
                break missingId;
            }

            id = R.id.label_11;
            TextView label11 = ViewBindings.findChildViewById(rootView, id);
            if (label11 == null) {
                break missingId;
            }

            // The view under this ID is cast to HosIndicatorView at the assignment, so a view of
            // another class here throws ClassCastException.
            id = R.id.statusHosIndicator1;
            HosIndicatorView hosIndicator1 = ViewBindings.findChildViewById(rootView, id);
            if (hosIndicator1 == null) {
                break missingId;
            }

            id = R.id.statusHosIndicator2;
            HosIndicatorView hosIndicator2 = ViewBindings.findChildViewById(rootView, id);
            if (hosIndicator2 == null) {
                break missingId;
            }

            // Labels 12 and 13 are checked after both indicators. If statusHosIndicator2 and
            // label_12 were both absent, the error would name statusHosIndicator2.
            id = R.id.label_12;
            TextView label12 = ViewBindings.findChildViewById(rootView, id);
            if (label12 == null) {
                break missingId;
            }

            id = R.id.label_13;
            TextView label13 = ViewBindings.findChildViewById(rootView, id);
            if (label13 == null) {
                break missingId;
            }

            // The root cast throws ClassCastException for a root that is not a ScrollView. The
            // arguments must keep the constructor's parameter order.
            return new HosStatusScrollBinding(
                    (ScrollView) rootView,
                    label1,
                    label2,
                    insetLayout,
                    label3,
                    label4,
                    label5,
                    label6,
                    label7,
                    label8,
                    label9,
                    label10,
                    label11,
                    hosIndicator1,
                    hosIndicator2,
                    label12,
                    label13);
        }
        // The name has the form package:id/entry, for example ending in id/label_13 when only that
        // label is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
