/*
 * Clickable text span that runs a given Runnable when tapped, drawn in the paint's link color with
 * an underline only when requested.
 */
package com.galdanor.appcomponents.ui.common.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable span that executes the provided runnable.
 */
public final class RunnableSpan extends ClickableSpan
{
    private final Runnable action;

    private final boolean underlined;

    public RunnableSpan(Runnable runnable, boolean underlined)
    {
        this.action = runnable;
        this.underlined = underlined;
    }

    @Override
    public void onClick(View widget)
    {
        this.action.run();
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        // Link color makes the span look like other links; the underline follows the constructor
        // flag.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(this.underlined);
    }
}
