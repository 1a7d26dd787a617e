package com.galdanor.eld.ui.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

import com.galdanor.appcomponents.ui.utils.AnimationUtils;
import com.galdanor.eld.R;

/**
 * Toolbar menu action view that shows the item's title, with its icon beside it when it has one,
 * and swaps them for a progress indicator while work is running.
 */
public class ProgressMenuView extends LinearLayout {
    private final ImageView imageView;
    private final TextView titleView;
    private final View progressBar;

    private boolean showTitleInProgressMode;
    private MenuItem menuItem;
    private MenuBuilder.ItemInvoker itemInvoker;

    /**
     * Clicks on the icon or title are forwarded to the menu's invoker so the item behaves like a
     * normal menu entry; nothing happens until attached to an invoking parent.
     */
    private final OnClickListener clickListener = (View view) -> {
        if (itemInvoker != null && menuItem instanceof MenuItemImpl) {
            itemInvoker.invokeItem((MenuItemImpl) menuItem);
        }
    };

    public ProgressMenuView(Context context) {
        this(context, null);
    }

    public ProgressMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ProgressMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        inflate(context, R.layout.menu_toolbar_progress, this);

        titleView = findViewById(R.id.menu_toolbar_title);
        titleView.setOnClickListener(clickListener);

        imageView = findViewById(R.id.menu_icon_toolbar);
        imageView.setOnClickListener(clickListener);

        progressBar = findViewById(R.id.progress_bar);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        // Which views come back follows setMenuItem: the title always, and the icon beside it
        // for items that have one.
        if (menuItem != null && menuItem.getIcon() != null) {
            AnimationUtils.show(imageView);
        }
        // Re-enables clicks that showProgress may have turned off when the title stays visible
        // during progress.
        titleView.setClickable(true);
        AnimationUtils.show(titleView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The invoker is taken from the parent at attach time; if the parent is not an invoker,
        // clicks stay inert.
        if (getParent() instanceof MenuBuilder.ItemInvoker) {
            itemInvoker = (MenuBuilder.ItemInvoker) getParent();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        imageView.setEnabled(enabled);
        titleView.setEnabled(enabled);
        progressBar.setEnabled(enabled);
    }

    public void setIcon(Drawable icon) {
        imageView.setImageDrawable(icon);
    }

    public MenuItem getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
        // The title always shows, the icon beside it only when the item has one; showProgress
        // and hideProgress repeat this choice later. The menu item must be non-null.
        titleView.setText(menuItem.getTitle());
        if (menuItem.getIcon() != null) {
            imageView.setImageDrawable(menuItem.getIcon());
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    public void setShowTitleInProgressMode(boolean showTitleInProgressMode) {
        this.showTitleInProgressMode = showTitleInProgressMode;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void showProgress() {
        AnimationUtils.show(progressBar);
        imageView.setVisibility(View.GONE);
        // With showTitleInProgressMode set, the title stays on screen but cannot be clicked,
        // so the action is not started twice.
        if (!showTitleInProgressMode) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setClickable(false);
        }
    }

}
