package com.galdanor.appcomponents.ui.common.widget;

import com.galdanor.appcomponents.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.widget.TextViewCompat;

import com.galdanor.appcomponents.ui.utils.AnimationUtils;


/**
 * It is the view which has two states - continue button and waiting state.
 * There is a logic which allows to switch between these two states.
 */
public class ProgressButton extends RelativeLayout
{
    private Button continueButton;

    private LinearLayout waitingLayout;

    private TextView progressTextView;

    /**
     * UI mode to display. Can be continue button or waiting state.
     */
    public enum Mode
    {
        WAITING,
        BUTTON
    }

    public ProgressButton(Context context)
    {
        this(context, null);
    }

    /**
     * @see #setMode(Mode, boolean)
     */
    public void setMode(Mode mode)
    {
        setMode(mode, true);
    }

    public ProgressButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Select what part of widget is currently visible to user.
     *
     * @param mode     whether button or waiting text should be visible
     * @param animated do we need the cross fade animation during the switching or not
     */
    public void setMode(Mode mode, boolean animated)
    {
        // Clickability is switched before the fade so taps are blocked or allowed for its whole
        // duration.
        switch (mode)
        {
            case WAITING:
                continueButton.setClickable(false);
                if (animated)
                {
                    AnimationUtils.crossFade(continueButton, waitingLayout);
                }
                else
                {
                    continueButton.setVisibility(View.INVISIBLE);
                    waitingLayout.setVisibility(View.VISIBLE);
                    // Alpha is reset because an earlier cross fade may have left the view
                    // transparent.
                    waitingLayout.setAlpha(1);
                }

                break;

            case BUTTON:
                continueButton.setClickable(true);
                if (animated)
                {
                    AnimationUtils.crossFade(waitingLayout, continueButton);
                }
                else
                {
                    waitingLayout.setVisibility(View.INVISIBLE);
                    continueButton.setVisibility(View.VISIBLE);
                    // Alpha is reset because an earlier cross fade may have left the view
                    // transparent.
                    continueButton.setAlpha(1);
                }

                break;
        }
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        this(context, attrs, defStyleAttr, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr);

        // Read attributes to customize view
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton, R.attr.progressButtonStyle, defStyleRes);
        // Button style falls back to R.style.ProgressButtonDefault; the layout is inflated under it
        // through a ContextThemeWrapper.
        final int buttonStyleResId = a.getResourceId(R.styleable.ProgressButton_buttonStyle, R.style.ProgressButtonDefault);
        final int textStyleResId = a.getResourceId(R.styleable.ProgressButton_progressTextAppearance, R.style.ProgressTextDefault);
        final String continueText = a.getString(R.styleable.ProgressButton_continueText);
        final String waistingText = a.getString(R.styleable.ProgressButton_waitingText);
        final boolean alignCenter = a.getBoolean(R.styleable.ProgressButton_alignCenter, false);
        // Zero means unset; only a positive value overrides the min width copied from this view.
        final int minButtonWidth = a.getDimensionPixelSize(R.styleable.ProgressButton_minButtonWidth, 0);
        a.recycle();

        // Inflate layout
        final Context buttonContext = new ContextThemeWrapper(context, buttonStyleResId);
        inflate(buttonContext, R.layout.progress_button, this);
        continueButton = findViewById(R.id.continueButton);
        waitingLayout = findViewById(R.id.waitingLayout);
        progressTextView = findViewById(R.id.progressText);

        // Style setup
        continueButton.setMinWidth(getMinimumWidth());
        waitingLayout.setMinimumWidth(getMinimumWidth());
        TextViewCompat.setTextAppearance(progressTextView, textStyleResId);

        // Set text if it was set in attributes
        if (continueText != null)
        {
            continueButton.setText(continueText);
        }

        if (waistingText != null)
        {
            progressTextView.setText(waistingText);
        }

        // Center buttons if attr exists
        if (alignCenter)
        {
            ((LayoutParams) waitingLayout.getLayoutParams()).addRule(CENTER_IN_PARENT);
            ((LayoutParams) continueButton.getLayoutParams()).addRule(CENTER_IN_PARENT);
            continueButton.setGravity(Gravity.CENTER);
        }

        if (minButtonWidth != 0)
        {
            continueButton.setMinWidth(minButtonWidth);
        }
    }

    /**
     * Set custom listener for user click events. It will be attached to internal button.
     *
     * @param listener click listener to be attached
     */
    public void setContinueClickListener(View.OnClickListener listener)
    {
        continueButton.setOnClickListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // Forwarded because clicks go to the inner button, not to this layout.
        continueButton.setEnabled(enabled);
    }

    public void setProgressText(String progressText)
    {
        progressTextView.setText(progressText);
    }

    /**
     * Sets the button label, not the progress label.
     */
    public void setWaitingText(String waitingText)
    {
        continueButton.setText(waitingText);
    }
}
