/*
 * Holds typed references to the views of the dashboard panel layout so callers avoid repeated
 * lookups. Both inflate overloads create the layout and hand its root to bind, which finds each
 * required child by ID in a fixed order, wraps three included sub-layouts in their own binding
 * classes, and builds the instance through the private constructor. The root view doubles as the
 * inset layout, and the guideline is stored as null when the layout lacks it. A missing required
 * view ends binding with a NullPointerException naming the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;
import com.galdanor.eld.ui.dashboard.bottompanel.BottomPanelView;
import com.galdanor.eld.ui.dashboard.mainscreen.DutyStatusView;

/**
 * A view binding class for the layout res/layout/dashboard_panel.xml.
 */
public final class DashboardPanelBinding implements ViewBinding {
    /**
     * Same object as insetLayout, because bind passes the cast root for both.
     */
    @NonNull private final HorizontalInsetAwareConstraintLayout rootView;

    @NonNull public final BottomPanelView bottomPanel;

    @NonNull public final CircleTimersBinding cyclepanel;

    @NonNull public final TimerDashboardBinding dutyButtons;

    @NonNull public final DutyStatusView dutyStatus;

    @NonNull public final HorizontalInsetAwareConstraintLayout insetLayout;

    @NonNull public final RootOnlyBinding timerPanel;

    /**
     * Null when no view carries the dashboardGuideline ID, so callers must check it before use.
     */
    @Nullable public final Guideline guideline;

    private DashboardPanelBinding(
            @NonNull HorizontalInsetAwareConstraintLayout rootView,
            @NonNull BottomPanelView bottomPanel,
            @NonNull CircleTimersBinding cyclepanel,
            @NonNull DutyStatusView dutyStatus,
            @NonNull HorizontalInsetAwareConstraintLayout insetLayout,
            @NonNull TimerDashboardBinding dutyButtons,
            @NonNull RootOnlyBinding timerPanel,
            @Nullable Guideline guideline) {
        this.rootView = rootView;
        this.bottomPanel = bottomPanel;
        this.cyclepanel = cyclepanel;
        this.dutyButtons = dutyButtons;
        this.dutyStatus = dutyStatus;
        this.insetLayout = insetLayout;
        this.timerPanel = timerPanel;
        this.guideline = guideline;
    }

    @Override
    @NonNull
    public HorizontalInsetAwareConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DashboardPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DashboardPanelBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot true would return the parent instead of the new view, so
        // attaching is done by hand and the layout's own root is bound. The parent still supplies
        // layout params. attachToParent true needs a non-null parent, since addView is called on
        // it.
        View root = inflater.inflate(R.layout.dashboard_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DashboardPanelBinding bind(@NonNull View rootView) {
        // The first required view that is missing is reported by its resource name.
        int id;
        // Each failed lookup breaks out of this block with id still holding the ID that was not
        // found. A full success returns from inside the block, so the code after it runs only on a
        // miss.
        missingId:
        {
            id = R.id.bottomPanel;
            BottomPanelView bottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanel == null) {
                break missingId;
            }

            id = R.id.cyclepanel;
            View cyclepanel = ViewBindings.findChildViewById(rootView, id);
            if (cyclepanel == null) {
                break missingId;
            }
            // The included layout's view is handed to its own binding class, which treats that
            // view as its root.
            CircleTimersBinding binding_cyclepanel = CircleTimersBinding.bind(cyclepanel);

            id = R.id.dutyStatus;
            DutyStatusView dutyStatus = ViewBindings.findChildViewById(rootView, id);
            if (dutyStatus == null) {
                break missingId;
            }

            // The root is cast, not looked up, because the child lookup searches only below the
            // root. A root of another type throws ClassCastException here.
            HorizontalInsetAwareConstraintLayout insetLayout =
                    (HorizontalInsetAwareConstraintLayout) rootView;

            id = R.id.dutyButtons;
            View dutyButtons = ViewBindings.findChildViewById(rootView, id);
            if (dutyButtons == null) {
                break missingId;
            }
            TimerDashboardBinding binding_dutyButtons = TimerDashboardBinding.bind(dutyButtons);

            id = R.id.timerPanel;
            View timerPanel = ViewBindings.findChildViewById(rootView, id);
            if (timerPanel == null) {
                break missingId;
            }
            RootOnlyBinding binding_timerPanel = RootOnlyBinding.bind(timerPanel);

            // The guideline is optional and may be absent from the layout.
            Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.dashboardGuideline);

            return new DashboardPanelBinding(
                    (HorizontalInsetAwareConstraintLayout) rootView,
                    bottomPanel,
                    binding_cyclepanel,
                    dutyStatus,
                    insetLayout,
                    binding_dutyButtons,
                    binding_timerPanel,
                    guideline);
        }
        // The name has the form package:id/entry, for example ending in id/timerPanel when that
        // lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
