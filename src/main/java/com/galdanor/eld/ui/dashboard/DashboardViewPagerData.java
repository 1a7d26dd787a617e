/*
 * Lists the three dashboard pager pages. Each pairs a fixed page index with the Fragment class
 * that fills it, and the main page sits in the middle at index 1.
 */
package com.galdanor.eld.ui.dashboard;

import androidx.fragment.app.Fragment;

import com.galdanor.eld.ui.dashboard.cycleinfo.DashboardHosCycleInfoFragment;
import com.galdanor.eld.ui.dashboard.detailedinfo.DashboardHosDetailedInfoFragment;
import com.galdanor.eld.ui.dashboard.mainscreen.DashboardMainFragment;

public enum DashboardViewPagerData {
    LEFT(0, DashboardHosCycleInfoFragment.class),
    MAIN(1, DashboardMainFragment.class),
    RIGHT(2, DashboardHosDetailedInfoFragment.class);

    /**
     * Stored apart from ordinal(), so a page keeps its index if the constants are reordered; at
     * present it equals the ordinal.
     */
    private final int position;
    private final Class<? extends Fragment> fragment;

    DashboardViewPagerData(int position, Class<? extends Fragment> fragment) {
        this.position = position;
        this.fragment = fragment;
    }

    public final int getPosition() {
        return this.position;
    }

    public final Class<? extends Fragment> getFragment() {
        return this.fragment;
    }
}
