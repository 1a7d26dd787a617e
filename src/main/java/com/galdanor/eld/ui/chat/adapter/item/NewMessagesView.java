/*
 * Inflates a fixed layout into itself and sizes itself to full parent width and content height.
 */
package com.galdanor.eld.ui.chat.adapter.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galdanor.eld.R;

public final class NewMessagesView extends RelativeLayout
{
    public NewMessagesView(Context context)
    {
        this(context, null);
    }

    public NewMessagesView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public NewMessagesView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Every constructor chains here, so each instance gets the layout however it is created.
        inflate(context, R.layout.item_chat_new_messages, this);

        setLayoutParams(new LayoutParams(-1, -2)); //MATCH_PARENT, WRAP_CONTENT
    }
}
