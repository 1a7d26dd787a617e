/*
 * Link movement method shared as one lazily created instance. On each touch down it marks the text
 * view pressed and calls initialize on the text before normal link handling. A link that no
 * installed app can open is ignored instead of crashing.
 */
package com.galdanor.appcomponents.ui.common.widget;

import android.content.ActivityNotFoundException;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class SafeLinkMovementMethod extends LinkMovementMethod
{
    /**
     * The holder defers creating the instance until getInstance first runs, relying on class
     * initialization for thread safety.
     */
    private static class InstanceHolder
    {
        public static final SafeLinkMovementMethod INSTANCE = new SafeLinkMovementMethod();
    }

    private SafeLinkMovementMethod()
    {
    }

    public static SafeLinkMovementMethod getInstance()
    {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
    {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            widget.setPressed(true);
            initialize(widget, buffer);
        }

        try
        {
            return super.onTouchEvent(widget, buffer, event);
        }
        catch (ActivityNotFoundException ex)
        {
            // Links that no activity can open are ignored
            return true;
        }
    }
}
