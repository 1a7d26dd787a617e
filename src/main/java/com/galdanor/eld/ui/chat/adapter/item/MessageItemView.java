/*
 * Renders one chat message bubble whose layout, incoming or outgoing, is chosen once when the view
 * is built. build inflates the layout, and init then looks up the child views. setMessage fills
 * the text and, for outgoing items, the error marker. setMessageTime separately writes the
 * timestamp with a shared MessageTimeFormatter, and setPhoto feeds the avatar. The type stored at
 * build time decides which of these branches run.
 */
package com.galdanor.eld.ui.chat.adapter.item;

import android.content.Context;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.eld.model.ChatMessage;

import com.galdanor.eld.R;
import com.galdanor.eld.repository.chat.ChatMessageSendState;
import com.galdanor.eld.ui.chat.adapter.MessageTimeUtils;
import com.galdanor.eld.ui.common.widget.AvatarView;

import io.reactivex.Completable;

public final class MessageItemView extends FrameLayout
{
    private static final String TAG = "MessageItemView";
    private TextView messageView;
    private TextView timestampView;
    private TextView errorView;
    private AvatarView avatarView;
    private int type;

    public static MessageItemView build(Context context, int type)
    {
        MessageItemView view = new MessageItemView(context);
        // Any type other than INCOMING, not just OUTGOING, gets the outgoing layout.
        if (type != INCOMING) {
            inflate(context, R.layout.item_chat_message_outgoing, view);
        } else {
            inflate(context, R.layout.item_chat_message_incoming, view);
        }
        // init must run after inflation, since its findViewById lookups return null before the
        // child views exist.
        view.init(type);
        return view;
    }

    public static final int OUTGOING = 1;
    public static final int INCOMING = 2;

    /**
     * Messages longer than this many characters skip Linkify; a 2,001-character message stays
     * plain text.
     */
    private static final int LINKIFY_TEXT_CAP = 2000;

    public MessageItemView(Context context)
    {
        this(context, null);
    }

    public MessageItemView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MessageItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    private void init(int type)
    {
        this.type = type;
        messageView = findViewById(R.id.message_text_view);
        timestampView = findViewById(R.id.timestamp_text_view);
        errorView = findViewById(R.id.message_error_view);
        avatarView = findViewById(R.id.avatar_view);
    }

    private void setOutgoingTimestamp(ChatMessage message, MessageTimeUtils.MessageTimeFormatter timeFormatter)
    {
        switch (message.getSendState())
        {
            // While sending, a pending label replaces the time; NOT_SENT and SENT messages show
            // their formatted message date.
            case SENDING:
                timestampView.setText(R.string.message_item_pending_status);
                break;
            case NOT_SENT:
            case SENT:
                setTimestamp(message, timeFormatter);
                break;
            default:
                // Any other send state clears the timestamp so no earlier text stays on the view.
                timestampView.setText("");
                break;
        }
    }

    private void setSendState(ChatMessageSendState sendState)
    {
        switch (sendState)
        {
            case NOT_SENT:
                // errorView is checked for null because findViewById returns null when the
                // inflated layout has no such id.
                if (errorView != null)
                {
                    errorView.setVisibility(VISIBLE);
                }
                break;
            default:
                if (errorView != null)
                {
                    errorView.setVisibility(GONE);
                }
                break;
        }
    }

    private void setText(String text)
    {
        messageView.setText(text);
        // Length is read back from the view after setText, and links are only added at or under
        // the cap.
        if (messageView.getText().length() <= LINKIFY_TEXT_CAP)
        {
            Linkify.addLinks(messageView, Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS);
        }
    }

    private void setTimestamp(ChatMessage m, MessageTimeUtils.MessageTimeFormatter timeFormatter)
    {
        timestampView.setText(timeFormatter.format(m.getDate().getTime()));
    }

    public void setMessage(ChatMessage message)
    {
        setText(message.getText());
        // Only a type equal to OUTGOING updates the error marker, whereas build and setMessageTime
        // treat every non-INCOMING type as outgoing.
        if (type == OUTGOING)
        {
            setSendState(message.getSendState());
        }
    }

    public void setMessageTime(ChatMessage message, MessageTimeUtils.MessageTimeFormatter timeFormatter)
    {
        // Outgoing items show send progress in place of a time; incoming items always show the
        // formatted time.
        if (type != INCOMING)
        {
            setOutgoingTimestamp(message, timeFormatter);
        }
        else
        {
            setTimestamp(message, timeFormatter);
        }
    }

    public void setPhoto(String rid, String photoUpdatedAt, Completable entityReloader)
    {
        // Does nothing when the layout has no avatar view; the reloader is handed over before the
        // photo.
        if (avatarView != null)
        {
            avatarView.setEntityReloader(entityReloader);
            avatarView.setPhoto(rid, photoUpdatedAt);
        }
    }
}
