/*
 * Inflates the alert layout into itself and fills that one row from an Alert. setAlert decides
 * what each part shows. Title and message prefer a resource id over plain text and are hidden when
 * both are absent. The icon shows only for a non-zero drawable id, and the action area appears
 * only when the alert carries an action. Most branches set both visibility and content, since the
 * adapter reuses one view for many alerts.
 */
package com.galdanor.eld.ui.alert.adapter;

import alerts.Alert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdanor.eld.R;

final class AlertItemView extends FrameLayout {

    private static final String TAG = "AlertView";

    private final ImageView iconView;
    private TextView titleView;
    private final TextView messageView;
    private final TextView actionView;
    private final ImageView actionIconView;

    public AlertItemView(Context context) {
        this(context, null);
    }

    public AlertItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlertItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the root attaches the layout's children to this FrameLayout, so
        // the findViewById calls below must come after it.
        inflate(getContext(), R.layout.view_alert, this);

        titleView = findViewById(R.id.alertTitleView);
        messageView = findViewById(R.id.alertMessageView);
        iconView = findViewById(R.id.alertIconView);
        actionView = findViewById(R.id.alertActionTextView);
        actionIconView = findViewById(R.id.alertActionImageView);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setAlert(Alert alert) {
        // A title id of 0 means no resource, so the code falls back to the text title. Clearing
        // the text when hiding drops a title left from the previous alert.
        if (alert.getTitleResId() != 0) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(alert.getTitleResId());
        } else if (!TextUtils.isEmpty(alert.getTitle())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(alert.getTitle());
        } else {
            titleView.setVisibility(GONE);
            titleView.setText(null);
        }

        // The message id is a nullable object, so here absence is null rather than 0.
        if (alert.getMessageResId() != null) {
            messageView.setVisibility(VISIBLE);
            messageView.setText(alert.getMessageResId());
        } else if (!TextUtils.isEmpty(alert.getMessage())) {
            messageView.setVisibility(VISIBLE);
            messageView.setText(alert.getMessage());
        } else {
            messageView.setVisibility(GONE);
            messageView.setText(null);
        }

        // Only iconView is null-checked, so a layout without alertIconView still binds; the other
        // views are used without a check.
        if (iconView != null) {
            if (alert.getIconResId() != 0) {
                iconView.setVisibility(VISIBLE);
                // ContextCompat resolves the drawable against this view's context and theme.
                iconView.setImageDrawable(ContextCompat.getDrawable(getContext(),
                        alert.getIconResId()));
            } else {
                iconView.setVisibility(GONE);
                iconView.setImageDrawable(null);
            }
        }

        // With an action present, a text resource id shows the text label and 0 shows the icon
        // beside the word Open. Neither branch hides the icon, so a recycled row may keep it visible.
        if (alert.getAction() != null) {
            if (alert.getActionTextResId()  != 0) {
                actionView.setText(alert.getActionTextResId());
                actionView.setVisibility(View.VISIBLE);
            } else {
                actionView.setText(R.string.u3_open_edit_suggestion);
                actionView.setVisibility(View.VISIBLE);
                actionIconView.setVisibility(View.VISIBLE);
            }
        } else {
            actionView.setVisibility(GONE);
            actionIconView.setVisibility(GONE);
        }

        // The line limit is applied only when the alert sets one; with null, the view keeps
        // whatever limit it already has.
        if (alert.getMaxLines() != null) {
            messageView.setMaxLines(alert.getMaxLines());
        }

    }
}
