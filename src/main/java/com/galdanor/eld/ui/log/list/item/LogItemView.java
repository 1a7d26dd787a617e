/*
 * A list row that shows a title and an icon whose look follows the log's state. setLog puts the
 * text in place and turns the LogState into extra drawable-state attributes. setDrawableState
 * stores those attributes and refreshes only when they change. onCreateDrawableState merges them
 * into the row's own state, and drawableStateChanged passes the combined state to the icon so its
 * state-list drawable can pick a variant.
 */
package com.galdanor.eld.ui.log.list.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdanor.eld.R;

import java.util.Arrays;

public final class LogItemView extends LinearLayout {
    private final ImageView iconView;

    private final TextView titleView;

    /**
     * Extra state attributes to merge into the view's drawable state; null means the row adds
     * nothing of its own.
     */
    private int[] drawableState = null;

    public LogItemView(Context context) {
        this(context, null);
    }

    public LogItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LogItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // the findViewById calls below find them.
        View.inflate(getContext(), R.layout.view_log_item, this);

        iconView = findViewById(R.id.log_icon);
        titleView = findViewById(R.id.created_date);
    }

    private void setDrawableState(int[] drawableState) {
        // Arrays.equals compares contents and treats two nulls as equal, so setting the same state
        // again skips the refresh.
        if (!Arrays.equals(this.drawableState, drawableState)) {
            this.drawableState = drawableState;

            refreshDrawableState();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // With merge set to true, the row's full state, including the log-state attribute, is
        // combined with the ImageView's own state.
        iconView.setImageState(getDrawableState(), true);
    }

    @Override
    protected int[] onCreateDrawableState(final int extraSpace) {
        if (drawableState != null) {
            // Asks super for extra slots to hold the log-state entries, then mergeDrawableStates
            // copies them into the free slots after the standard states.
            int[] superState = super.onCreateDrawableState(extraSpace + drawableState.length);
            mergeDrawableStates(superState, drawableState);
            return superState;
        } else {
            return super.onCreateDrawableState(extraSpace);
        }
    }

    public void setLog(String title, LogState state) {
        titleView.setText(title);

        setDrawableState(state != null ? state.getDrawableState() : null);
    }
}
