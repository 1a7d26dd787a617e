/*
 * Defines the side-menu entries in display order, each with a title string, an icon drawable and
 * whether tapping it moves the selection highlight. MainMenuView builds its rows in declaration
 * order, except LOGOUT, which goes last after a divider, so moving a constant changes the menu.
 * BYPASS_RECALL and LOGOUT are not selectable; tapping them runs an action without moving the
 * highlight.
 */
package com.galdanor.eld.ui.menu;

import com.galdanor.eld.R;

public enum MenuItem {

    DASHBOARD(R.string.dashboard, R.drawable.ic_home, true),
    LOG_DETAILS(R.string.logs, R.drawable.ic_logs_details, true),
    LOGS(R.string.logs_list, R.drawable.ic_logs, true),
    DOT(R.string.side_menu_dot_inspection, R.drawable.ic_dot_inspection, true),
    BYPASS_RECALL(R.string.bypass_recall_name, R.drawable.app_bypass_recall_icon_states, false),
    DVIR(R.string.side_menu_inspection_report, R.drawable.ic_dvir, true),
    FUEL(R.string.fuel_receipts, R.drawable.ic_fuel_purchases, true),
    DTC(R.string.dtc_list, R.drawable.ic_dtc, true),
    MESSAGES(R.string.side_menu_messages, R.drawable.ic_messages, true),
    SETTINGS(R.string.settings, R.drawable.ic_settings, true),
    LOGOUT(R.string.logout, R.drawable.ic_logout, false);

    private final int titleId;
    private final int iconId;
    private final boolean isSelectable;

    MenuItem(int titleId, int iconId, boolean isSelectable) {
        this.titleId = titleId;
        this.iconId = iconId;
        this.isSelectable = isSelectable;
    }

    public final int getIconId() {
        return iconId;
    }

    public final int getTitleId() {
        return titleId;
    }

    public final boolean isSelectable() {
        return isSelectable;
    }
}
