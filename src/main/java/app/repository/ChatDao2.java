package app.repository;

import app.eld.model.ChatMessage;
import com.galdanor.common.utils.OptionalValue;
import com.galdanor.eld.repository.entity.Chat;
import J5.q_2;
import N5.c_2;
import k5.a_2;
import k5.i_2;
import k5.n_2;
import k5.t_2;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Chat messages and chat rows, grouped by a parent id.
 */
public interface ChatDao2 {

    Object insertAll(List<ChatMessage> messages, c_2<? super q_2> continuation);

    n_2<Integer> countUnread(long chatId);

    /**
     * Marks as read only the messages whose ids are in vids under parentId.
     */
    a_2 markRead(long parentId, Set<Long> vids);

    a_2 deleteByKey(String key);

    a_2 insertOne(ChatMessage message);

    /**
     * Removes the parent's messages dated before cutoff.
     */
    a_2 deleteBefore(long parentId, Date cutoff);

    i_2<Chat> observeChat(long parentId);

    /**
     * Resolves to the stored Chat.
     */
    Object saveChat(Chat chat, c_2<? super Chat> continuation);

    /**
     * Observes only the named columns of the chat; the OptionalValue is empty when no row matches.
     */
    n_2<OptionalValue<Chat>> observeChatColumns(long parentId, long companyId, Chat.Column... properties);

    i_2<ChatMessage> observeByName(String name);

    n_2<OptionalValue<Long>> observeUnreadIds(long parentId, long entityId);

    n_2<List<ChatMessage>> listByParent(long parentId);

    a_2 deleteByParent(long parentId);

    i_2<ChatMessage> findByName(String key);

    a_2 clearAll();

    /**
     * The Date parameter is a cutoff, even though its name says entityId.
     */
    a_2 purgeBefore(long parentId, Date entityId);

    a_2 updateOne(ChatMessage message);

    t_2<OptionalValue<ChatMessage>> observeAll(long parentId);

    i_2<ChatMessage> findById(long conversationId);

    a_2 updateName(long conversationId, String newName);
}
