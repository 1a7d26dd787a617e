/*
 * Notification banner whose text comes from a string resource or a CharSequence, and whose
 * drawables can react to custom error, warning or normal states. The chosen state array is merged
 * into the view's drawable state, so selectors referencing those attributes change appearance when
 * setDrawableState is called.
 */
package com.galdanor.eld.ui.common.view.notification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galdanor.eld.R;

import java.util.Arrays;

import javax.annotation.CheckForNull;

public final class NotificationView extends ConstraintLayout {
    /**
     * Ready-made one-entry arguments for setDrawableState; passing null removes the custom state.
     */
    public static final int[] ERROR_STATE = new int[]{R.attr.state_error};
    public static final int[] WARNING_STATE = new int[]{R.attr.state_warning};
    public static final int[] NORMAL_STATE = new int[]{R.attr.state_normal};
    @NonNull
    private final TextView textView;
    @CheckForNull
    private int[] drawableState = null;

    public NotificationView(Context context) {
        this(context, null);
    }

    public NotificationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.view_notification, this);
        textView = (TextView) findViewById(R.id.notificationView_text);
    }

    public void setText(int textRes) {
        textView.setText(textRes);
    }

    public void setText(CharSequence textRes) {
        textView.setText(textRes);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if (drawableState != null) {
            // Reserves room for the custom entries before mergeDrawableStates appends them; with
            // ERROR_STATE that is extraSpace + 1.
            final int[] drawableState = super.onCreateDrawableState(extraSpace + this.drawableState.length);
            mergeDrawableStates(drawableState, this.drawableState);
            return drawableState;
        } else {
            return super.onCreateDrawableState(extraSpace);
        }
    }

    public void setDrawableState(@Nullable int[] drawableState) {
        // Arrays.equals treats two nulls or equal contents as unchanged, so repeated calls with
        // the same state skip refreshDrawableState, which would otherwise rebuild the state
        // through onCreateDrawableState.
        if (!Arrays.equals(this.drawableState, drawableState)) {
            this.drawableState = drawableState;
            refreshDrawableState();
        }
    }
}
