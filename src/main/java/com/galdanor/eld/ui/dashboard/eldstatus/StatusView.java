/*
 * Custom FrameLayout that shows a duty status in one of two prebuilt layouts, normal or error,
 * each with its own title and description text. The description is read once from the XML
 * attributes and copied into both layouts. setStatusText likewise writes the title to both, so
 * whichever layout setErrorState reveals already holds the same text.
 */
package com.galdanor.eld.ui.dashboard.eldstatus;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdanor.eld.R;

public class StatusView extends FrameLayout {

    private final TextView errorStatusView;
    private final TextView normalStatusView;
    private final View errorLayout;
    private final View normalLayout;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.main_widget_doutystatus, this);
        normalLayout = findViewById(R.id.dutyStatusNormalLayout);
        errorLayout = findViewById(R.id.dutyStatusErrorLayout);
        normalStatusView = findViewById(R.id.dutyStatusName);
        errorStatusView = findViewById(R.id.dutyStatusNameError);

        TextView statusSubtitleView = findViewById(R.id.dutyStatusDescription);
        TextView statusSubtitleErrorView = findViewById(R.id.dutyStatusDescriptionError);
        TypedArray titlesArray = context
                .obtainStyledAttributes(attrs, R.styleable.StatusView, defStyleAttr, 0);
        // Reads index 0, the first attribute declared in the StatusView styleable.
        String statusDescription = titlesArray.getString(0);
        statusSubtitleView.setText(statusDescription);
        statusSubtitleErrorView.setText(statusDescription);
        // The array is recycled only after its value has been read, since a recycled TypedArray
        // must not be read.
        titlesArray.recycle();
    }

    public void setErrorState(boolean needSetErrorState) {
        // The view is clickable only in the error state, so it responds to taps only while the
        // error layout is showing.
        setClickable(needSetErrorState);
        if (needSetErrorState) {
            normalLayout.setVisibility(GONE);
            errorLayout.setVisibility(VISIBLE);
        } else {
            errorLayout.setVisibility(GONE);
            normalLayout.setVisibility(VISIBLE);
        }
    }

    public void setStatusText(int statusTextResId) {
        normalStatusView.setText(statusTextResId);
        errorStatusView.setText(statusTextResId);
    }
}
