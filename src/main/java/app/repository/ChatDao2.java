/*
 * ChatMessage items and their Chat parent, stored through RxJava types plus two Kotlin suspend
 * functions, insertAll and saveChat, the latter handing the Chat back through its continuation.
 * Messages are keyed by a long parent id, a name string or an id. They are written one at a time
 * or in bulk, updated or renamed, and removed by key, by parent, before a Date cutoff or all at
 * once. Chat rows are read whole as a Maybe or column by column as an Observable.
 */
package app.repository;

import app.eld.model.ChatMessage;
import com.galdanor.common.utils.OptionalValue;
import com.galdanor.eld.repository.entity.Chat;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Date;
import java.util.List;
import java.util.Set;

public interface ChatDao2 {

    Object insertAll(List<ChatMessage> messages, Continuation<? super Unit> continuation);

    Observable<Integer> countUnread(long chatId);

    /**
     * The ids to mark come as a Set, so duplicates are already collapsed before the call.
     */
    Completable markRead(long parentId, Set<Long> vids);

    Completable deleteByKey(String key);

    Completable insertOne(ChatMessage message);

    Completable deleteBefore(long parentId, Date cutoff);

    Maybe<Chat> observeChat(long parentId);

    Object saveChat(Chat chat, Continuation<? super Chat> continuation);

    /**
     * Columns are chosen as Chat.Column varargs; a call listing none passes an empty array.
     */
    Observable<OptionalValue<Chat>> observeChatColumns(long parentId, long companyId, Chat.Column... properties);

    Maybe<ChatMessage> observeByName(String name);

    Observable<OptionalValue<Long>> observeUnreadIds(long parentId, long entityId);

    Observable<List<ChatMessage>> listByParent(long parentId);

    Completable deleteByParent(long parentId);

    Maybe<ChatMessage> findByName(String key);

    Completable clearAll();

    Completable purgeBefore(long parentId, Date entityId);

    Completable updateOne(ChatMessage message);

    Single<OptionalValue<ChatMessage>> observeAll(long parentId);

    Maybe<ChatMessage> findById(long conversationId);

    Completable updateName(long conversationId, String newName);
}
