/*
 * A side-drawer menu that lists MenuItem rows in a RecyclerView, shows driver and codriver
 * avatars, and sends row taps to activities or to the presenter. The host must call init with the
 * DrawerLayout and the current screen's item; until then the list has no rows and closing the
 * drawer cannot work. A handled tap sets needCloseDrawer, and closeDrawerIfNeed then closes the
 * drawer and puts the highlight back on currentItem. The presenter is attached and unbound as the
 * view enters and leaves the window, and it pushes data back through the MainMenuScreen methods.
 * The enabled and visibility flags are kept in fields so SavedState can bring them back after
 * recreation.
 */
package com.galdanor.eld.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.AbsSavedState;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cuttingedge.adapter2recycler.Adapter.ModularAdapter;
import com.cuttingedge.adapter2recycler.Adapter.ModularAdapterBuilder;
import com.galdanor.appcomponents.ui.utils.AnimationUtils;
import com.galdanor.common.utils.KeyboardUtils;
import com.galdanor.eld.R;
import com.galdanor.eld.network.EldServer;
import com.galdanor.eld.state.AppComponents;
import com.galdanor.eld.state.DriverManager;
import com.galdanor.eld.ui.chat.ChatActivity;
import com.galdanor.eld.ui.common.TypedViewHolder;
import com.galdanor.eld.ui.common.view.inset.InsetHelper;
import com.galdanor.eld.ui.common.widget.AvatarView;
import com.galdanor.eld.ui.dashboard.DashboardActivity;
import com.galdanor.eld.ui.dot.DotInspectionMainActivity;
import com.galdanor.eld.ui.pridatra.bypassWaiting.BypassRecallWaitingActivity;
import com.galdanor.eld.ui.dtc.DtcActivity;
import com.galdanor.eld.ui.dvir.list.InspectionsActivity;
import com.galdanor.eld.ui.ifta.fuelreceiptslist.FuelReceiptsActivity;
import com.galdanor.eld.ui.landing.LandingMode;
import com.galdanor.eld.ui.landing.signin.SignInActivity;
import com.galdanor.eld.ui.log.list.LogsActivity;
import com.galdanor.eld.ui.logdetails.view.LogDetailsActivity;
import com.galdanor.eld.ui.settings.menu.SettingsActivity;
import com.galdanor.eld.ui.utils.MeasurementFormatter;

import divider.MenuDividerItem;
import divider.MenuLayoutBinder;
import androidx.core.graphics.Insets;
import menurows.MenuAdapterBinder;
import menurows.MenuAdapterBinder.MenuItemRow;
import app.eld.model.DriverInCompanyWithInfo;
import items.ListItem;
import view.insets.ViewInsetsHelper;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class MainMenuView extends FrameLayout implements MainMenuScreen {
    /**
     * Both collaborators are taken from the app-wide AppComponents instance when the view is
     * constructed.
     */
    private final DriverManager driverManager = AppComponents.getInstance().getDriverManager();
    private final EldServer server = AppComponents.getInstance().getEldServer();

    /**
     * Each menu view creates its own presenter; its lifetime follows this view's window attach and
     * detach.
     */
    private final MainMenuPresenter presenter = new MenuPresenterImpl();

    private final ModularAdapter<TypedViewHolder, ListItem> adapter;

    @NonNull
    private final RecyclerView itemsView;
    @NonNull
    private final AvatarView driverAvatarView;
    @NonNull
    private final AvatarView codriverAvatarView;
    @NonNull
    private final TextView usernameView;
    @NonNull
    private final TextView userStatusView;
    @NonNull
    private final ImageButton addCodriverButton;
    @NonNull
    private TextView disabledPlaceholderView;

    /**
     * Set only by init; closeDrawerIfNeed dereferences it, so init must run before any tap that
     * closes the drawer.
     */
    private DrawerLayout drawerLayout;
    /**
     * Set by handled taps and by the codriver avatar, and cleared only by closeDrawerIfNeed; it is
     * saved and restored with the instance state.
     */
    private boolean needCloseDrawer;
    /**
     * This flag and the two after it hold the last setEnabled arguments, so onRestoreInstanceState
     * can reapply visibility without waiting for the presenter.
     */
    private boolean menuEnabled;
    private boolean addButtonVisible;
    private boolean coDriverAvatarVisible;
    /**
     * The item of the screen hosting this menu; the highlight returns to it after initMenuItems
     * and after each close.
     */
    private MenuItem currentItem;

    public MainMenuView(Context context) {
        this(context, null);
    }

    public MainMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MainMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        inflate(context, R.layout.view_menu, this);

        itemsView = findViewById(R.id.menu_items);
        driverAvatarView = findViewById(R.id.users_image);
        codriverAvatarView = findViewById(R.id.co_driver_image);
        // A codriver avatar tap goes to the presenter and then closes the drawer at once, unlike
        // row taps, which only set the flag.
        codriverAvatarView.setOnClickListener(
                view -> {
                    needCloseDrawer = true;
                    presenter.onCodriverClicked();

                    closeDrawerIfNeed();
                });
        usernameView = findViewById(R.id.username);
        userStatusView = findViewById(R.id.user_status);
        addCodriverButton = findViewById(R.id.add_co_driver_btn);
        addCodriverButton.setOnClickListener(
                v -> {
                    needCloseDrawer = true;

                    DriverInCompanyWithInfo codriver = driverManager.getCoDriver();
                    // True only when a codriver exists and its info is a demo account; the flag is
                    // passed to sign-in opened in co-driver mode.
                    final boolean isCodriverAllowed =
                            codriver != null && codriver.getInfo().isDemo();
                    SignInActivity.startMe(getContext(), LandingMode.CO_DRIVER, isCodriverAllowed);
                });
        disabledPlaceholderView = findViewById(R.id.disabled_placeholder);

        // Widens the menu by the left system inset and pads the scroll view for the left, top and
        // bottom insets, keeping its right padding. For example, a 280px menu_width with a 48px
        // left inset gives a width of 328 and a left padding of 48.
        ViewInsetsHelper.install(
                findViewById(R.id.scroll_view),
                (v, insets) -> {
                    Insets insetsRect = InsetHelper.toInsetsRect(insets);
                    final int margin = getResources().getDimensionPixelOffset(R.dimen.menu_width);

                    MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
                    lp.width = margin + insetsRect.left;

                    v.setPadding(
                            insetsRect.left, insetsRect.top, v.getPaddingRight(), insetsRect.bottom);
                });

        // The adapter starts with an empty list; rows appear only when init calls initMenuItems.
        adapter = new ModularAdapterBuilder<TypedViewHolder, ListItem>(itemsView, new ArrayList<>()).build();

        new MenuAdapterBinder() {
            @Override
            public void onItemClicked(MenuItemRow item) {
                // Disabled or non-clickable rows are ignored entirely, and needCloseDrawer stays
                // as it was.
                if (!item.isDisabled() && item.isClickable()) {
                    // Only selectable items move the highlight, so BYPASS_RECALL and LOGOUT leave
                    // the previous highlight in place.
                    if (item.getItem().isSelectable()) {
                        selectItem(item.getItem());
                    }

                    switch (item.getItem()) {
                        case BYPASS_RECALL:
                            // Bypass recall goes through the presenter, which can answer by
                            // calling openBypassRecallWaitingScreen.
                            presenter.startBypassRecall(MainMenuView.this.getContext());
                            break;

                        case DASHBOARD:
                            DashboardActivity.startMe(MainMenuView.this.getContext(), true);
                            break;
                        case LOG_DETAILS:
                            LogDetailsActivity.Companion.startMe(MainMenuView.this.getContext());
                            break;

                        case LOGS:
                            LogsActivity.startMe(MainMenuView.this.getContext());
                            break;

                        case DOT:
                            DotInspectionMainActivity.startMe(MainMenuView.this.getContext());
                            break;

                        case FUEL:
                            FuelReceiptsActivity.startMe(MainMenuView.this.getContext());
                            break;

                        case DTC:
                            DtcActivity.startMe(MainMenuView.this.getContext());
                            break;

                        case MESSAGES:
                            ChatActivity.startMe(MainMenuView.this.getContext());
                            break;

                        case DVIR:
                            InspectionsActivity.startMe(MainMenuView.this.getContext());
                            break;

                        case LOGOUT:
                            presenter.logout();
                            break;

                        case SETTINGS:
                            SettingsActivity.startMe(MainMenuView.this.getContext());
                            break;
                    }

                    // Navigation has already started here; the drawer itself closes only when
                    // closeDrawerIfNeed is called.
                    needCloseDrawer = true;
                }
            }
        }.bindTo(adapter);

        // Registers rendering for MenuDividerItem rows, which initMenuItems places before LOGOUT.
        new MenuLayoutBinder(R.layout.view_menu_divider).bindTo(adapter);
    }

    private void initMenuItems() {
        final List<ListItem> items = new ArrayList<>();

        // EnumSet iterates in declaration order, so the rows follow MenuItem's order. LOGOUT is
        // removed and then appended after the divider, giving ten item rows, one divider and
        // LOGOUT, twelve entries in all.
        EnumSet<MenuItem> enumSet = EnumSet.allOf(MenuItem.class);
        enumSet.remove(MenuItem.LOGOUT);
        for (MenuItem menuItem : enumSet) {
            items.add(new MenuItemRow(menuItem));
        }
        items.add(new MenuDividerItem(R.dimen.menu_divider_space_top, R.dimen.menu_divider_line_start, R.dimen.menu_divider_line_end));
        items.add(new MenuItemRow(MenuItem.LOGOUT));
        adapter.swap(items, true);
        // Marks currentItem as selected on the freshly built rows and clears every other row.
        selectItem(currentItem);
    }

    private void selectItem(MenuItem selectedItem) {
        // Each MenuItemRow is set to selected only when its item matches; a null item leaves every
        // row unselected, and divider rows are skipped.
        List<ListItem> items = adapter.getList();
        for (ListItem lItem : items) {
            if (lItem instanceof MenuItemRow) {
                MenuItemRow item = (MenuItemRow) lItem;
                item.setSelected(selectedItem == item.getItem());
            }
        }
        // A full refresh, because any number of rows may have changed their selected flag.
        adapter.notifyDataSetChanged();
    }

    public void closeDrawerIfNeed() {
        if (needCloseDrawer) {
            // Closing also resets the highlight to currentItem, so a highlight moved by a tap does
            // not stay on this screen's menu.
            drawerLayout.closeDrawer(Gravity.START, true);
            needCloseDrawer = false;
            selectItem(currentItem);
        }
    }

    public void init(@NonNull DrawerLayout drawer, @NonNull MenuItem item) {
        this.drawerLayout = drawer;
        this.currentItem = item;

        drawer.addDrawerListener(
                new DrawerLayout.SimpleDrawerListener() {
                    @Override
                    public void onDrawerOpened(View view) {
                        super.onDrawerOpened(view);

                        // Hides the soft keyboard for whatever child has focus in the drawer once
                        // the menu is fully open.
                        KeyboardUtils.hideKeyboard(MainMenuView.this.getContext(), drawer.getFocusedChild());
                    }
                });

        // Rows are built only after currentItem is stored, so the first selection matches the
        // hosting screen.
        initMenuItems();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter starts pushing data through the MainMenuScreen callbacks only while the
        // view is attached.
        presenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.unbind();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state that is not this class's SavedState is passed to super as is, and no menu flags
        // are restored.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        needCloseDrawer = SavedState.isNeedCloseDrawer(ss);
        menuEnabled = SavedState.isMenuEnabled(ss);
        addButtonVisible = SavedState.isAddButtonVisible(ss);
        coDriverAvatarVisible = SavedState.isCoDriverAvatarVisible(ss);

        // Visibility is applied directly, without the setEnabled animations; INVISIBLE keeps each
        // view's layout space.
        if (menuEnabled) {
            disabledPlaceholderView.setVisibility(INVISIBLE);
            itemsView.setVisibility(VISIBLE);
        } else {
            disabledPlaceholderView.setVisibility(VISIBLE);
            itemsView.setVisibility(INVISIBLE);
        }

        if (addButtonVisible) {
            addCodriverButton.setVisibility(VISIBLE);
        } else {
            addCodriverButton.setVisibility(INVISIBLE);
        }
        // The add-codriver label always copies the button's visibility, so the two appear and
        // disappear together.
        findViewById(R.id.add_co_driver_label).setVisibility(addCodriverButton.getVisibility());

        if (coDriverAvatarVisible) {
            codriverAvatarView.setVisibility(VISIBLE);
        } else {
            codriverAvatarView.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is wrapped so the drawer, enabled and visibility flags travel with
        // it.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        SavedState.setNeedCloseDrawer(ss, needCloseDrawer);
        SavedState.setMenuEnabled(ss, menuEnabled);
        SavedState.setAddButtonVisible(ss, addButtonVisible);
        SavedState.setCoDriverAvatarVisible(ss, coDriverAvatarVisible);

        return ss;
    }

    // screen

    @Override
    public void setDriverInfo(DriverInCompanyWithInfo info) {
        // The photo URL comes from the driver's info id and photo id; the reloader lets the avatar
        // refresh that driver, and the initials of the first and last names are passed alongside
        // the URL.
        String url = server.getAuthApi().getPhotoUrl(info.getInfoId(), info.getInfo().getPhotoId());
        driverAvatarView.setEntityReloader(driverManager.getDriverReloader(info.getInfoId()));
        driverAvatarView.setPhoto(
                url,
                MeasurementFormatter.getInitial(
                        info.getInfo().getFirstName(), info.getInfo().getLastName()));
        usernameView.setText(MeasurementFormatter.formatDriverName(getContext(), info.getInfo()));
        // The status line appears only when hasUserStatus is true and shows the unknown-driver
        // title; GONE frees its space in every other case.
        userStatusView.setText(driverManager.hasUserStatus(info) ? getContext().getString(R.string.login_as_unknown_driver_title) : null);
        userStatusView.setVisibility(driverManager.hasUserStatus(info) ? VISIBLE : GONE);
    }

    @Override
    public void setCodriverInfo(DriverInCompanyWithInfo info) {
        // Same avatar setup as for the driver, but the codriver has no name or status line here.
        String url = server.getAuthApi().getPhotoUrl(info.getInfoId(), info.getInfo().getPhotoId());
        codriverAvatarView.setEntityReloader(driverManager.getDriverReloader(info.getInfoId()));
        codriverAvatarView.setPhoto(
                url,
                MeasurementFormatter.getInitial(
                        info.getInfo().getFirstName(), info.getInfo().getLastName()));
    }

    @Override
    public void setActiveItem(MenuItem item, boolean active) {
        List<ListItem> items = adapter.getList();
        // Only the first row whose item matches changes its active flag; the adapter is refreshed
        // even when no row matches.
        for (ListItem l : items) {
            if (!(l instanceof MenuItemRow)) {
                continue;
            }
            MenuItemRow i = (MenuItemRow) l;
            if (i.getItem() == item) {
                i.setActive(active);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setEnabled(
            boolean enabled, boolean addCoDriverButtonVisible, boolean codriverAvatarVisible) {
        // The flags are stored before the animations start, so a save that happens during a
        // transition records the new state.
        menuEnabled = enabled;
        addButtonVisible = addCoDriverButtonVisible;
        coDriverAvatarVisible = codriverAvatarVisible;

        // Applies the same three settings as onRestoreInstanceState, but through AnimationUtils
        // transitions instead of setting visibility directly.
        if (enabled) {
            AnimationUtils.crossFade(disabledPlaceholderView, itemsView);
        } else {
            AnimationUtils.crossFade(itemsView, disabledPlaceholderView);
        }

        if (addCoDriverButtonVisible) {
            AnimationUtils.show(addCodriverButton);
            AnimationUtils.show(findViewById(R.id.add_co_driver_label));
        } else {
            AnimationUtils.hide(addCodriverButton);
            AnimationUtils.hide(findViewById(R.id.add_co_driver_label));
        }

        if (codriverAvatarVisible) {
            AnimationUtils.show(codriverAvatarView);
        } else {
            AnimationUtils.hide(codriverAvatarView);
        }
    }

    @Override
    public void setPlaceholderText(Integer textResId) {
        // A null id clears the placeholder; otherwise the text is loaded from the string resource.
        if (textResId != null) {
            disabledPlaceholderView.setText(textResId.intValue());
        } else {
            disabledPlaceholderView.setText(null);
        }
    }

    @Override
    public void openBypassRecallWaitingScreen() {
        getContext().startActivity(new Intent(getContext(), BypassRecallWaitingActivity.class));
    }

    /**
     * Carries the four menu flags across view recreation on top of the FrameLayout's own saved
     * state.
     */
    private static class SavedState extends BaseSavedState {
        /**
         * Parcelable classes need this static CREATOR so the framework can rebuild a SavedState
         * from a Parcel.
         */
        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel parcel) {
                        return new SavedState(parcel);
                    }

                    @Override
                    public SavedState[] newArray(int i) {
                        return new SavedState[i];
                    }
                };
        private boolean needCloseDrawer;
        private boolean menuEnabled;
        private boolean addButtonVisible;
        private boolean coDriverAvatarVisible;

        private SavedState(Parcelable superState) {
            // AbsSavedState's constructor rejects a null superState, so EMPTY_STATE is passed in
            // its place.
            super(superState != null ? superState : AbsSavedState.EMPTY_STATE);
        }

        protected SavedState(Parcel parcel) {
            super(parcel);
            needCloseDrawer = parcel.readInt() == 1;
            menuEnabled = parcel.readInt() == 1;
            addButtonVisible = parcel.readInt() == 1;
            coDriverAvatarVisible = parcel.readInt() == 1;
        }

        static boolean isNeedCloseDrawer(SavedState state) {
            return state.needCloseDrawer;
        }

        static void setNeedCloseDrawer(SavedState state, boolean needCloseDrawer) {
            state.needCloseDrawer = needCloseDrawer;
        }

        static boolean isMenuEnabled(SavedState state) {
            return state.menuEnabled;
        }

        static void setMenuEnabled(SavedState state, boolean menuEnabled) {
            state.menuEnabled = menuEnabled;
        }

        static boolean isAddButtonVisible(SavedState state) {
            return state.addButtonVisible;
        }

        static void setAddButtonVisible(SavedState state, boolean addButtonVisible) {
            state.addButtonVisible = addButtonVisible;
        }

        static boolean isCoDriverAvatarVisible(SavedState state) {
            return state.coDriverAvatarVisible;
        }

        static void setCoDriverAvatarVisible(SavedState state, boolean coDriverAvatarVisible) {
            state.coDriverAvatarVisible = coDriverAvatarVisible;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            super.writeToParcel(parcel, i);

            parcel.writeByte((byte) (needCloseDrawer ? 1 : 0));
            parcel.writeByte((byte) (menuEnabled ? 1 : 0));
            parcel.writeByte((byte) (addButtonVisible ? 1 : 0));
            parcel.writeByte((byte) (coDriverAvatarVisible ? 1 : 0));
        }
    }
}
