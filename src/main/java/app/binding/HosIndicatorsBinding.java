/*
 * Gives typed access to a scrolling layout holding three text labels, an inset-aware constraint
 * layout, a constraint Group and six HosIndicatorView instances. The inflate overloads create the
 * hos_indicators layout and pass its root to bind. bind finds each view below the root by ID in a
 * fixed order and hands them, with the root cast to ScrollView, to the private constructor. All
 * eleven child views are required, and the first one missing stops binding with a
 * NullPointerException naming its ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;
import com.galdanor.eld.ui.dashboard.HosIndicatorView;

/**
 * A view binding class for the layout res/layout/hos_indicators.xml.
 */
public final class HosIndicatorsBinding implements ViewBinding {
    /**
     * The ScrollView root. Here the inset layout is a separate descendant, whereas in the
     * dashboard panel the root itself is the inset layout.
     */
    @NonNull private final ScrollView rootView;

    @NonNull public final HorizontalInsetAwareConstraintLayout insetLayout;

    @NonNull public final TextView label1;

    @NonNull public final TextView label2;

    @NonNull public final TextView label3;

    /**
     * A ConstraintLayout Group, which changes the visibility of the views it references together.
     */
    @NonNull public final Group indicatorGroup;

    @NonNull public final HosIndicatorView hosIndicator1;

    @NonNull public final HosIndicatorView hosIndicator2;

    @NonNull public final HosIndicatorView hosIndicator3;

    @NonNull public final HosIndicatorView hosIndicator4;

    @NonNull public final HosIndicatorView hosIndicator5;

    @NonNull public final HosIndicatorView hosIndicator6;

    /**
     * Parameter order follows bind's lookup order, not field order. Six parameters share the
     * HosIndicatorView type, so a swapped argument would compile and misassign indicators.
     */
    private HosIndicatorsBinding(
            @NonNull ScrollView rootView,
            @NonNull TextView label1,
            @NonNull TextView label2,
            @NonNull HorizontalInsetAwareConstraintLayout insetLayout,
            @NonNull TextView label3,
            @NonNull HosIndicatorView hosIndicator1,
            @NonNull Group indicatorGroup,
            @NonNull HosIndicatorView hosIndicator2,
            @NonNull HosIndicatorView hosIndicator3,
            @NonNull HosIndicatorView hosIndicator4,
            @NonNull HosIndicatorView hosIndicator5,
            @NonNull HosIndicatorView hosIndicator6) {
        this.rootView = rootView;
        this.insetLayout = insetLayout;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.indicatorGroup = indicatorGroup;
        this.hosIndicator1 = hosIndicator1;
        this.hosIndicator2 = hosIndicator2;
        this.hosIndicator3 = hosIndicator3;
        this.hosIndicator4 = hosIndicator4;
        this.hosIndicator5 = hosIndicator5;
        this.hosIndicator6 = hosIndicator6;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static HosIndicatorsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no container layout params and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HosIndicatorsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only for layout params. Attaching here would return the parent
        // rather than this layout's root. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.hos_indicators, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HosIndicatorsBinding bind(@NonNull View rootView) {
        // The first required view that is missing is reported by its resource name.
        int id;
        // A failed lookup breaks out with id still holding the missing ID. Only a complete set of
        // views reaches the return inside the block.
        missingId:
        {
            // Each labelN field comes from the indicators_label_N ID, with the same number and a
            // different prefix.
            id = R.id.indicators_label_1;
            TextView label1 = ViewBindings.findChildViewById(rootView, id);
            if (label1 == null) {
                break missingId;
            }

            id = R.id.indicators_label_2;
            TextView label2 = ViewBindings.findChildViewById(rootView, id);
            if (label2 == null) {
                break missingId;
            }

            // Found as a descendant because the root is a ScrollView, and the child lookup never
            // matches the root itself.
            id = R.id.indicatorsInsetLayout;
            HorizontalInsetAwareConstraintLayout insetLayout =
                    ViewBindings.findChildViewById(rootView, id);
            if (insetLayout == null) {
                break missingId;
            }

            id = R.id.indicators_label_3;
            TextView label3 = ViewBindings.findChildViewById(rootView, id);
            if (label3 == null) {
                break missingId;
            }

            id = R.id.hosIndicator1;
            HosIndicatorView hosIndicator1 = ViewBindings.findChildViewById(rootView, id);
            if (hosIndicator1 == null) {
                break missingId;
            }

            // Checked between the first and second indicator. If both indicatorGroup and
            // hosIndicator2 are absent, the error names indicatorGroup.
            id = R.id.indicatorGroup;
            Group indicatorGroup = ViewBindings.findChildViewById(rootView, id);
            if (indicatorGroup == null) {
                break missingId;
            }

            id = R.id.hosIndicator2;
            HosIndicatorView hosIndicator2 = ViewBindings.findChildViewById(rootView, id);
            if (hosIndicator2 == null) {
                break missingId;
            }

            id = R.id.hosIndicator3;
            HosIndicatorView hosIndicator3 = ViewBindings.findChildViewById(rootView, id);
            if (hosIndicator3 == null) {
                break missingId;
            }

            id = R.id.hosIndicator4;
            HosIndicatorView hosIndicator4 = ViewBindings.findChildViewById(rootView, id);
            if (hosIndicator4 == null) {
                break missingId;
            }

            id = R.id.hosIndicator5;
            HosIndicatorView hosIndicator5 = ViewBindings.findChildViewById(rootView, id);
            if (hosIndicator5 == null) {
                break missingId;
            }

            id = R.id.hosIndicator6;
            HosIndicatorView hosIndicator6 = ViewBindings.findChildViewById(rootView, id);
            if (hosIndicator6 == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's root is not a ScrollView.
            // The arguments must stay in constructor parameter order.
            return new HosIndicatorsBinding(
                    (ScrollView) rootView,
                    label1,
                    label2,
                    insetLayout,
                    label3,
                    hosIndicator1,
                    indicatorGroup,
                    hosIndicator2,
                    hosIndicator3,
                    hosIndicator4,
                    hosIndicator5,
                    hosIndicator6);
        }
        // The name has the form package:id/entry, for example ending in id/hosIndicator6 when only
        // that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
